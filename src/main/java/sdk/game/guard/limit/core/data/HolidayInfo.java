/*
 * Plain holder for two lists of date strings; neither list is created here, so both start as null.
 */
package sdk.game.guard.limit.core.data;

import java.util.List;

/**
 * 节假日日历：节假日与调休日
 */
public final class HolidayInfo {
    public List<String> holidays;
    public List<String> restDays;
}
