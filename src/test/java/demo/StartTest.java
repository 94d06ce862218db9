package demo;

import com.md.opsm.OpsFrameworkManager;
import com.md.opsm.util.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import gameserver.GameServer;

import static org.junit.Assert.assertEquals;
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
    }

    @Test
    public void debugMobileAndUnknownCommandsAreEchoed() throws Exception {
        start();
        for (int cmd : new int[]{0, 3, 4242}) {
            List<Answer> answers = send(cmd, 7, "{\"x\":\"a \\\"q\\\"\"}", 1);
            assertEquals("0 7 {\"x\":\"a \\\"q\\\"\"}", answers.get(0).toString());
        }
    }
}
