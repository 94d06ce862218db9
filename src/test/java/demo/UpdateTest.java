/*
 * Robolectric tests of the update flow. Init (command 1) and check-update (command 10) make the
 * app read version.xml from the stub GameServer's files map, and the tests answer the upgrade
 * dialog it opens by clicking its buttons. newer() serves a version 2 description there,
 * optionally forced. restore() clears the map after every test, so a test that serves nothing sees
 * no XML. click only moves on to a dialog other than the one it clicked last, so the clicks must
 * follow the order in which the app opens dialogs.
 */
package demo;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.dratarex.anyfarm.R;
import com.md.opsm.util.Constants;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.List;

import gameserver.GameServer;
import lant.SdkConfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest extends GameSession {
    private static final String XML = "/server79/download/anyfarm/version.xml";
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void restore() {
        GameServer.files.clear();
    }

    private static void newer(boolean force) {
        GameServer.files.put(XML, ("<update><versionCode>2</versionCode><url>http://game-server.example/server79/download/anyfarm/anyfarm.apk</url>"
                + "<force>" + force + "</force><title>New</title><content>a\\nb</content></update>").getBytes(StandardCharsets.UTF_8));
    }

    private Dialog shown;

    /** Clicks a button of the next upgrade dialog. */
    private void click(int id) throws Exception {
        // Polls up to 50 times with await(1, 100) while the latest dialog is still the one clicked
        // before. Comparing with shown rather than null lets a second click wait for the next
        // dialog.
        for (int i = 0; i < 50 && ShadowDialog.getLatestDialog() == shown; i++) {
            await(1, 100);
        }
        // If no new dialog appears, the old one is clicked again. On a first call this gives null,
        // and findViewById throws NullPointerException.
        shown = ShadowDialog.getLatestDialog();
        shown.findViewById(id).performClick();
    }

    @Test
    public void initUpToDateAnswersOnceWithVersionAndGameId() throws Exception {
        start();
        List<Answer> answers = send(1, 9, "{\"version\":\"1.0.3\"}", 1);
        assertEquals(1, answers.get(0).cmd);
        // The answer's version is "1.0", not the "1.0.3" the game sent; the game's version shows
        // up only in the debug dialog's message.
        assertEquals("{\"code\":0,\"data\":{\"gameid\":1023,\"isdebug\":0,\"version\":\"1.0\"}}", answers.get(0).data);
        assertTrue(shadowOf(MainActivity.mDebugDialog).getMessage().toString().contains("game: 1.0.3"));
        // No second answer arrives within the following second, so init answers only once.
        assertEquals(0, await(1, 1000).size());
    }

    @Test
    public void initBeforeSystemInfoAnswersOnceWithoutBlockingTheGame() throws Exception {
        start();
        // The flag stays false until the background thread sets it back after 1.5 s; the test
        // relies on that thread to restore it for later tests.
        Constants.IS_APPLICATION_FINISH = false;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(1500);
                } catch (InterruptedException ignored) {
                }
                Constants.IS_APPLICATION_FINISH = true;
            }
        }).start();
        send(1, 9, "{\"version\":\"1.0.3\"}", 0);
        // Within the first 700 ms nothing is answered, because the flag is still false.
        assertEquals("[]", await(1, 700).toString());
        // Once the flag is set, exactly one answer comes within the next 3 s.
        assertEquals(1, await(5, 3000).size());
    }

    @Test
    public void newerOptionalVersionPutOffOrInstalled() throws Exception {
        MainActivity activity = start();
        // The downloaded package is written into the temporary folder, where its size is checked
        // after the install.
        SdkConfig.updateDownloadPath = folder.getRoot().getPath();
        newer(false);
        send(1, 9, "{\"version\":\"1.0.3\"}", 0);
        // dialog_btn1 puts the update off: the dialog closes and init still answers with code 0.
        click(R.id.dialog_btn1);
        assertTrue(!shown.isShowing());
        assertEquals(0, await(1).get(0).json().getIntValue("code"));

        send(10, 4, "{}", 0);
        // On the check-update dialog, dialog_btn2 answers code 1 with a message, starts an
        // installer intent for the package type and leaves a non-empty file under
        // SdkConfig.updateFileName.
        click(R.id.dialog_btn2);
        assertEquals("{\"code\":1,\"data\":null,\"message\":\"有新版本\"}", await(1).get(0).data);
        Intent installer = shadowOf(activity).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", installer.getType());
        assertTrue(new File(folder.getRoot(), SdkConfig.updateFileName).length() > 0);

        send(1, 9, "{\"version\":\"1.0.3\"}", 0);
        // Choosing dialog_btn2 on init's dialog ends with the activity finishing.
        click(R.id.dialog_btn2);
        await(1, 2000);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void forcedUpdateCannotBePutOff() throws Exception {
        start();
        newer(true);
        send(10, 4, "{}", 0);
        click(R.id.dialog_btn3);
        // A forced update hides dialog_btn1, the put-off button, and no answer follows within a
        // second.
        assertEquals(View.GONE, shown.findViewById(R.id.dialog_btn1).getVisibility());
        assertEquals(0, await(1, 1000).size());
    }

    @Test
    public void checkUpdateAnswersZeroWhenNothingNewerOrTheCheckFails() throws Exception {
        start();
        // With the files map empty there is no XML to read; the next sends use unparsable XML and
        // then a newer version with apkUpdateIsEnable off. All three cases answer code 0.
        assertEquals(0, send(10, 4, "{}", 1).get(0).json().getIntValue("code"));
        GameServer.files.put(XML, "not xml".getBytes(StandardCharsets.UTF_8));
        assertEquals(0, send(10, 4, "{}", 1).get(0).json().getIntValue("code"));
        SdkConfig.apkUpdateIsEnable = false;
        newer(false);
        assertEquals(0, send(10, 4, "{}", 1).get(0).json().getIntValue("code"));
    }
}
