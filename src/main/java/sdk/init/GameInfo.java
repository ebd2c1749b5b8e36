/*
 * Plain fields with no parsing or defaults; validity counts days and the other fields are strings.
 */
package sdk.init;

/**
 * 初始化下发的游戏信息
 */
public class GameInfo {
    public String gameName;
    public String gameIcon;
    // 登录态保存的有效天数
    public int validity;
    public String maintenanceContent;
}
