/*
 * Sends two error reports in a row through ErrorReporter and checks that only the first reaches
 * the server's /sdkLog/ path, with each field mapped into the form.
 */
package sdk.util;

import static org.junit.Assert.assertEquals;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sdkserver.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class ErrorReporterTest {

    @Test
    public void reportReachesServerOnceWithin3s() {
        SdkServer server = SdkServer.start();
        server.reset();
        // The last-report times are static, so they are cleared to keep a report from another test
        // from suppressing this one.
        ErrorReporter.lastReportTimes.clear();
        SdkConfig.gameId = "27085";
        SdkConfig.context = RuntimeEnvironment.getApplication();
        // With packageName null, the packageName header is expected to come from the application
        // context's package.
        SdkConfig.packageName = null;

        ErrorReporter.reportError("1007", "grant", 2005, "校验失败", "用户校验", "login");
        // Made right after the first report, so it falls inside the 3-second window and is
        // dropped; this is why only one request is recorded.
        ErrorReporter.reportError("1007", "grant", 2006, "again", "用户校验", "login");

        List<Map<String, String>> got = server.received("/sdkLog/");
        assertEquals(1, got.size());
        Map<String, String> f = got.get(0);
        assertEquals("27085", f.get("gameId"));
        assertEquals("1007", f.get("userId"));
        assertEquals("2005", f.get("errorCode"));
        assertEquals("校验失败", f.get("errorMsg"));
        assertEquals("用户校验", f.get("action"));
        assertEquals("login", f.get("bizType"));
        assertEquals(SdkConfig.getSdkVersion(), f.get("sdkVersion"));
        assertEquals("com.evdazo.sudoku", f.get("header:packageName"));
    }
}
