package demo;

import android.os.Looper;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.md.opsm.OpsFrameworkManager;
import com.md.opsm.util.OkHttpUtil;

import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import gameserver.GameServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The program's start under Robolectric: the game-server stand-in, MainActivity with SdkApplication from the
 * manifest, bridge commands handed to the game view's SdkHelper object and the answers that reach the game.
 */
public abstract class GameSession {
    private static final Pattern ANSWER = Pattern.compile("jsAsyncCallback\\((-?\\d+), (-?\\d+), (.*)\\)", Pattern.DOTALL);
    private static String lastJs;
    private static int apps;

    public static class Answer {
        public final int cmd, sign;
        public final String data;

        Answer(int cmd, int sign, String data) {
            this.cmd = cmd;
            this.sign = sign;
            this.data = data;
        }

        public JSONObject json() {
            return JSON.parseObject(data);
        }

        @Override
        public String toString() {
            return cmd + " " + sign + " " + data;
        }
    }

    /** Runs before the application of each test is created, so its system-info request reaches the stand-in. */
    @BeforeClass
    public static void serve() throws Exception {
        GameServer.start();
    }

    /** Counts the applications made, one a test, each asking for the system info once. */
    @Before
    public void countApp() {
        apps++;
    }

    public static MainActivity start() throws Exception {
        Field manager = OpsFrameworkManager.class.getDeclaredField("manager");
        manager.setAccessible(true);
        manager.set(null, null);
        // waits for this application's system info: its request has come and no call is still answering
        Field client = OkHttpUtil.class.getDeclaredField("client");
        client.setAccessible(true);
        Dispatcher dispatcher = ((OkHttpClient) client.get(null)).dispatcher();
        long end = System.currentTimeMillis() + 10000;
        while ((infoRequests() < apps || dispatcher.runningCallsCount() > 0) && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        lastJs = shadowOf(activity.gameView).getLastEvaluatedJavascript();
        return activity;
    }

    private static int infoRequests() {
        int n = 0;
        for (String request : GameServer.requests.toArray(new String[0])) {
            n += request.contains("/farm/system/info") ? 1 : 0;
        }
        return n;
    }

    public static List<Answer> send(int cmd, int sign, String data, int expected) throws Exception {
        WebView view = MainActivity.inst.gameView;
        ((JSBridge) shadowOf(view).getJavascriptInterface("SdkHelper")).unionRun(cmd, sign, data);
        return await(expected);
    }

    public static List<Answer> await(int expected) throws Exception {
        return await(expected, 10000);
    }

    /** Runs the main looper a task at a time, collecting answers until expected arrived or millis passed. */
    public static List<Answer> await(int expected, long millis) throws Exception {
        List<Answer> answers = new ArrayList<>();
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + millis;
        while (answers.size() < expected && System.currentTimeMillis() < end) {
            if (looper.isIdle()) {
                Thread.sleep(10);
                continue;
            }
            looper.runOneTask();
            String js = shadowOf(MainActivity.inst.gameView).getLastEvaluatedJavascript();
            if (js != lastJs && js != null) {
                lastJs = js;
                Matcher m = ANSWER.matcher(js);
                m.matches();
                answers.add(new Answer(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)), (String) JSON.parse(m.group(3))));
            }
        }
        looper.idle();
        return answers;
    }
}
