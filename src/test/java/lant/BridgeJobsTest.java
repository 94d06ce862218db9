/*
 * Robolectric tests of the bridge commands other than start-up and update. Each command is sent
 * through the inherited send, and ask reads the first answer back as JSON. The tests cover sharing
 * and saving an image (99), the clipboard (5), web pages (4 and openWebViewDefault), the settings
 * query (7217525) and HTTP calls (9) against a local HttpServer. They also cover error reports
 * (5466789), Util's logging and signing helpers, and walls or groups opened by command 7. In these
 * assertions a handled job answers code 2, a failed one code 3, and an HTTP result code 0 or 3.
 * The checks read Robolectric state: started intents, the log, the clipboard and the namecard
 * folder on external storage.
 */
package lant;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.util.Base64;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.md.opsm.OpsFrameworkManager;
import com.md.opsm.activity.WebViewAcitivty;
import com.md.opsm.activity.WebViewX5Activity;
import com.md.opsm.util.Constants;
import com.md.opsm.util.MD5Util;
import com.md.opsm.util.Util;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

import demo.GameSession;
import demo.MainActivity;
import gameserver.GameServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BridgeJobsTest extends GameSession {
    private static final String PNG = "http://game-server.example/server79/v1/res/share.png";

    private static JSONObject ask(int cmd, String data) throws Exception {
        // Uses sign 7 and parses the data of the first answer. If no answer arrives, get(0) throws
        // and the test fails.
        return send(cmd, 7, data, 1).get(0).json();
    }

    private static String crasheye() {
        // Joins every log entry under the Crasheye tag into one string, so that substring checks
        // can match any of them.
        return ShadowLog.getLogsForTag("Crasheye").toString();
    }

    private static File[] saved() {
        // listFiles gives null when namecard does not exist, so callers' .length then throws
        // NullPointerException.
        return new File(Environment.getExternalStorageDirectory(), "namecard").listFiles();
    }

    @Test
    public void shareSaveAndClip() throws Exception {
        MainActivity main = start();
        assertEquals(2, ask(99, "{\"type\":\"wx\",\"url\":\"" + PNG + "\"}").getIntValue("code"));
        assertEquals(2, ask(99, "{\"type\":\"wxpyq\",\"url\":\"" + PNG + "\"}").getIntValue("code"));
        // Both share types fetched the image from the stub GameServer, as its request log shows.
        assertTrue(GameServer.requests.toString().contains("GET " + PNG));
        // The write permission is granted before the save, and afterwards namecard must hold
        // exactly one file.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertEquals(2, ask(99, "{\"type\":\"save\",\"url\":\"" + PNG + "\"}").getIntValue("code"));
        assertEquals(1, saved().length);
        assertEquals(2, ask(5, "{\"text\":\"邀请码 K7\"}").getIntValue("code"));
        ClipboardManager clip = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("邀请码 K7", clip.getText().toString());
    }

    @Test
    public void webPagesShowUrlUnderTitle() throws Exception {
        MainActivity main = start();
        send(4, 7, "{\"name\":\"公告\",\"url\":\"http://game-server.example/notice.html\"}", 0);
        Intent x5 = shadowOf(main).getNextStartedActivity();
        // Command 4 opens its page in WebViewX5Activity, and the page's first child is the title,
        // the second the web view.
        assertEquals(WebViewX5Activity.class.getName(), x5.getComponent().getClassName());
        ViewGroup page = page(Robolectric.buildActivity(WebViewX5Activity.class, x5).setup().get());
        assertEquals("公告", ((TextView) page.getChildAt(0)).getText().toString());
        assertEquals("http://game-server.example/notice.html", ((com.tencent.smtt.sdk.WebView) page.getChildAt(1)).getUrl());

        // openWebViewDefault uses the plain WebViewAcitivty instead; its Android WebView's URL is
        // read through the Robolectric shadow.
        OpsFrameworkManager.getInstance().openWebViewDefault("帮助", "http://game-server.example/help.html");
        Intent plain = shadowOf(main).getNextStartedActivity();
        page = page(Robolectric.buildActivity(WebViewAcitivty.class, plain).setup().get());
        assertEquals("帮助", ((TextView) page.getChildAt(0)).getText().toString());
        assertEquals("http://game-server.example/help.html", shadowOf((WebView) page.getChildAt(1)).getLastLoadedUrl());
    }

    private static ViewGroup page(Activity a) {
        // Takes the first child of the content frame; if that child is not a ViewGroup, the cast
        // throws ClassCastException.
        return (ViewGroup) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void settingAnswersTheGameSettings() throws Exception {
        start();
        // A resGameUrl the server serves answers code 2 with the settings nested under data.data.
        // The second query, on a path with nothing behind it, answers code 3.
        JSONObject ok = ask(7217525, "{\"resGameUrl\":\"http://game-server.example/server79/v1/\"}");
        assertEquals(2, ok.getIntValue("code"));
        JSONObject data = ok.getJSONObject("data").getJSONObject("data");
        assertEquals("1.0.0", data.getString("version"));
        assertEquals("YOUR_RY_APP_ID YOUR_MTA_APP_ID YOUR_MTA_EVENT_ID", data.getString("stat_ryappid") + " "
                + data.getString("stat_mtaappid") + " " + data.getString("stat_mtaeventid"));
        assertEquals(3, ask(7217525, "{\"resGameUrl\":\"http://game-server.example/none/\"}").getIntValue("code"));
    }

    private static String http(String method, String url, String param) throws Exception {
        // The JSON is built by concatenation without escaping, so method, url and param must
        // contain no quote or backslash.
        return ask(9, "{\"method\":\"" + method + "\",\"url\":\"" + url + "\",\"param\":\"" + param + "\"}").toJSONString();
    }

    @Test
    public void httpRequestsAnswerTheBody() throws Exception {
        start();
        // Port 0 lets the system choose a free port, which is read back for the URL below.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws java.io.IOException {
                // The \A delimiter makes the whole body one token; an empty body has no token, and
                // "" is used.
                Scanner in = new Scanner(ex.getRequestBody(), "UTF-8").useDelimiter("\\A");
                String path = ex.getRequestURI().getPath();
                // Each path except /empty echoes "METHOD URI body" as a JSON string. For example,
                // a GET with param x=1&y=2 arrives as URI /a?x=1&y=2 with an empty body.
                byte[] out = path.equals("/empty") ? new byte[0] : JSONObject.toJSONString(ex.getRequestMethod() + " "
                        + ex.getRequestURI() + " " + (in.hasNext() ? in.next() : "")).getBytes("UTF-8");
                // Length -1 tells HttpServer that no body follows; /gone answers 404.
                ex.sendResponseHeaders(path.equals("/gone") ? 404 : 200, out.length == 0 ? -1 : out.length);
                ex.getResponseBody().write(out);
                ex.close();
            }
        });
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort();
        try {
            assertEquals("{\"code\":0,\"data\":\"GET /a?x=1&y=2 \"}", http("GET", url + "/a", "x=1&y=2"));
            // An empty body answers data 0, and a 404 answers code 3 with "HTTP 404".
            assertEquals("{\"code\":0,\"data\":0}", http("GET", url + "/empty", "x=1"));
            assertEquals("{\"code\":3,\"message\":\"HTTP 404\"}", http("GET", url + "/gone", "x=1"));
            // POST carries param in the body instead of the query.
            assertEquals("{\"code\":0,\"data\":\"POST /a x=1\"}", http("POST", url + "/a", "x=1"));
            assertEquals("{\"code\":0,\"data\":0}", http("POST", url + "/empty", "x=1"));
            // The ADV methods return the raw body text, JSON quotes included, so data holds the
            // quoted string; the %3D escapes in ADVPOST's param arrive untouched.
            assertEquals("{\"code\":0,\"data\":\"\\\"GET /a?x=1 \\\"\"}", http("ADVGET", url + "/a", "x=1"));
            assertEquals("{\"code\":0,\"data\":\"\\\"POST /a t=a%3D%3D\\\"\"}", http("ADVPOST", url + "/a", "t=a%3D%3D"));
            assertTrue(http("ADVGET", "notaurl", "x=1").startsWith("{\"code\":3,\"message\":\"java.lang.IllegalArgumentException"));
        } finally {
            server.stop(0);
        }
        // The server is stopped by now, so the connection is refused and the message names
        // ConnectException.
        assertTrue(http("ADVPOST", url + "/a", "x=1").startsWith("{\"code\":3,\"message\":\"java.net.ConnectException"));
    }

    @Test
    public void errorReportsAndUtilCalls() throws Exception {
        start();
        send(5466789, 7, "{\"data\":{\"message\":\"boom\",\"source\":\"index.js\",\"lineno\":3,\"colno\":9}}", 0);
        send(5466789, 7, "not json", 0);
        // JSON data is logged as "message: data", while non-JSON data is logged after "JS Error:
        // ". The log is passed as the failure message.
        assertTrue(crasheye(), crasheye().contains("boom: {\"data\"") && crasheye().contains("JS Error: not json"));

        Util.startDebugServ();
        Util.debug("T", "hello");
        // Polls for up to 80 × 100 ms = 8 s until the debug line reaches the log.
        for (int i = 0; i < 80 && !crasheye().contains("T === hello"); i++) {
            Thread.sleep(100);
        }
        assertTrue(crasheye(), crasheye().contains("数据上报_"));

        shadowOf(MainActivity.inst.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        byte[] png = Files.readAllBytes(Paths.get("stubs/files/server79/v1/res/share.png"));
        // The image goes in as a data URL with the PNG prefix, and one saved file is expected.
        Util.saveImageBase64("data:image/png;base64," + Base64.encodeToString(png, Base64.NO_WRAP));
        assertEquals(1, saved().length);

        String q = Util.getSignParam("b=2&a=x y!");
        String unsigned = q.substring(0, q.indexOf("sign="));
        // For "b=2&a=x y!" the signed query is expected as "a=x+y&b=2&nonce=<digits>&sign=<md5>":
        // keys are sorted, the space becomes "+" and no "!" remains.
        assertTrue(q, unsigned.matches("a=x\\+y&b=2&nonce=\\d+&"));
        // The sign is the lowercase MD5 of the unsigned part followed by "key=" and
        // Constants.MD5KEY, read back as a query parameter.
        assertEquals(MD5Util.MD5(unsigned + "key=" + Constants.MD5KEY).toLowerCase(), Uri.parse("?" + q).getQueryParameter("sign"));
        Map<String, Object> map = new HashMap<>();
        map.put("uid", 5);
        String sign = Util.getSign(map);
        // map.get("none") is read after getSign, so the expected string uses whatever getSign left
        // under that key, or null if it left nothing. getSign also writes the sign itself back
        // under "sign".
        assertEquals(MD5Util.MD5("none=" + map.get("none") + "&uid=5&key=" + Constants.MD5KEY).toLowerCase(), sign);
        assertEquals(sign, map.get("sign"));
    }

    @Test
    public void openAppOpensTheWallForTheUser() throws Exception {
        MainActivity main = start();
        for (String type : new String[]{"xianwan", "xiqu", "duoyou", "xiangwan"}) {
            for (String uid : new String[]{"1001", "1002"}) {
                assertEquals(2, ask(7, "{\"type\":\"" + type + "\",\"serverid\":79,\"uid\":" + uid + "}").getIntValue("code"));
                Uri page = shadowOf(main).getNextStartedActivity().getData();
                // Each of the four walls opens a page whose last path segment is the type and
                // whose user parameter is serverid_uid, for example "79_1001".
                assertEquals(type + " 79_" + uid, page.getLastPathSegment() + " " + page.getQueryParameter("user"));
            }
        }
        // The yinpu wall answers code 3.
        assertEquals(3, ask(7, "{\"type\":\"yinpu\",\"serverid\":79,\"uid\":1001}").getIntValue("code"));
        assertEquals(2, ask(7, "{\"type\":\"qqgroup\",\"data\":\"QK42\"}").getIntValue("code"));
        // The group link ends with the URL-encoded "&k=QK42".
        assertTrue(shadowOf(main).getNextStartedActivity().getDataString().endsWith("%26k%3DQK42"));
        JSONObject unknown = ask(7, "{\"type\":\"nope\"}");
        assertEquals("3 unknown type", unknown.getIntValue("code") + " " + unknown.getString("message"));
    }
}
