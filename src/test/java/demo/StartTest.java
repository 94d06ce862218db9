/*
 * Robolectric tests of start-up and of the bridge's simplest answers, each beginning with the
 * inherited start(). The first test checks that start-up fetched the system info from the stub
 * GameServer and put the game WebView on screen. It also checks that the framework's game activity
 * follows a recreated activity. The second clears Constants.IS_APPLICATION_FINISH to show that
 * init holds its callback until the flag is set again, and that init does not let an exception
 * thrown by the callback escape. The third sends commands 0, 3 and 4242 and expects each echoed
 * back as cmd 0 with the same sign and data.
 */
package demo;

import android.os.Looper;

import com.dratarex.anyfarm.ad.TTAdManagerAction;
import com.dratarex.anyfarm.ad.TTAdVideoObj;
import com.md.opsm.OpsFrameworkManager;
import com.md.opsm.controller.OpsManagerController;
import com.md.opsm.util.Constants;
import com.md.opsm.util.CustomCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import java.util.List;

import gameserver.GameServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends GameSession {

    @Test
    public void appStartFetchesSystemInfoAndShowsTheGame() throws Exception {
        MainActivity activity = start();
        assertTrue(Constants.IS_APPLICATION_FINISH);
        assertEquals(1, Constants.systemInfoEntity.getTTIsOpen());
        assertTrue(GameServer.requests.toString().contains("/farm/system/info?gameid=1023"));
        assertSame(activity, OpsFrameworkManager.getInstance().getGameActivity());
        assertSame(activity.gameView, shadowOf(activity).getContentView());
        assertTrue(shadowOf(activity.gameView).getLastLoadDataWithBaseURL().data.contains("/server79/v1/index.js"));
        // A second activity, set up and then recreated, must replace the registered game activity,
        // so the framework tracks the newest instance rather than the first.
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        screen.recreate();
        assertSame(screen.get(), OpsFrameworkManager.getInstance().getGameActivity());
    }

    @Test
    public void beforeTheSystemInfoNothingIsHeldAndInitAnswersOnce() throws Exception {
        start();
        List<TTAdVideoObj> videos = TTAdManagerAction.videoList;
        // Counters live in an array because the anonymous callbacks can only capture effectively
        // final locals; slot 0 counts the first init's callbacks, slot 1 the second's.
        final int[] calls = {0, 0};
        // Cleared inside try so that the finally block sets the flag back even if an assertion
        // fails, leaving later tests with the flag true.
        Constants.IS_APPLICATION_FINISH = false;
        try {
            start();
            OpsManagerController.init(new CustomCallback() {
                @Override
                public void callback(Object result) {
                    calls[0]++;
                }
            });
            // While the flag is false, init has not called back yet.
            assertEquals(0, calls[0]);
        } finally {
            Constants.IS_APPLICATION_FINISH = true;
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // After half a second of looper time, TTAdManagerAction.videoList is a different list
        // object from the one held before the restart.
        assertNotSame(videos, TTAdManagerAction.videoList);
        Thread.sleep(1500);
        // The held callback ran exactly once after the flag came back, not once per start() or per
        // poll.
        assertEquals(1, calls[0]);

        OpsManagerController.init(new CustomCallback() {
            @Override
            public void callback(Object result) {
                calls[1]++;
                throw new IllegalStateException("the game view is gone");
            }
        });
        // Reaching this line shows that init caught the callback's IllegalStateException, and the
        // count shows it called back exactly once.
        assertEquals(1, calls[1]);
    }

    @Test
    public void debugMobileAndUnknownCommandsAreEchoed() throws Exception {
        start();
        for (int cmd : new int[]{0, 3, 4242}) {
            // The Java literal is the JSON {"x":"a \"q\""}, so escaped quotes must survive the
            // round trip unchanged.
            List<Answer> answers = send(cmd, 7, "{\"x\":\"a \\\"q\\\"\"}", 1);
            // Whatever cmd is sent, including the unknown 4242, the answer carries cmd 0 with the
            // original sign 7 and data.
            assertEquals("0 7 {\"x\":\"a \\\"q\\\"\"}", answers.get(0).toString());
        }
    }
}
