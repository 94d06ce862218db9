/*
 * Robolectric tests of the TT ad path as the game sees it: bridge commands sent through
 * GameSession.send, the answers that come back, and the views, dialogs and containers the ads
 * leave on MainActivity. Some tests replace Constants.systemInfoEntity with one built by ids() and
 * call TTAdManagerAction.init again; restore() then puts the served info back after the test.
 * Other tests read the slot picker's log lines, or reset a private splash flag by reflection, to
 * check which network was picked and what state the ads reached.
 */
package com.dratarex.anyfarm.ad;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.md.opsm.R;
import com.md.opsm.controller.AdManagerController;
import com.md.opsm.controller.TTAdManagerController;
import com.md.opsm.entity.SystemInfoEntity;
import com.md.opsm.util.Constants;
import com.md.opsm.util.CustomCallback;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import demo.GameSession;
import demo.MainActivity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TTAdsTest extends GameSession {
    /**
     * The system info the session was served, kept by ids() so that restore() can put it back; it
     * stays null in any test that never calls ids().
     */
    private SystemInfoEntity served;

    /**
     * Example: done(120, 3) gives "120 3" followed by the JSON with code 2, null data and an empty
     * message, the same form Answer.toString produces.
     */
    private static String done(int cmd, int sign) {
        return cmd + " " + sign + " {\"code\":2,\"data\":null,\"message\":\"\"}";
    }

    private static ViewGroup content(MainActivity a) {
        return a.findViewById(android.R.id.content);
    }

    /** Gives the TT ad objects these ids; the served system info comes back after the test. */
    private SystemInfoEntity ids(MainActivity a, String video, String banner, String express) {
        // The replacement info sets the interaction id to "i" in every case, so only the video,
        // banner and express ids vary between tests.
        served = Constants.systemInfoEntity;
        SystemInfoEntity info = new SystemInfoEntity();
        info.setTTVideoId(video);
        info.setTTBannerId(banner);
        info.setTTExpressId(express);
        info.setTTInteractionId("i");
        Constants.systemInfoEntity = info;
        TTAdManagerAction.init(a);
        return info;
    }

    /**
     * JUnit runs this after every test on a fresh instance, so a test that never swapped the info
     * leaves it alone.
     */
    @After
    public void restore() {
        if (served != null) Constants.systemInfoEntity = served;
    }

    /**
     * Commands 110 and 150 must each answer one plain success.
     */
    @Test
    public void videoAndFullScreenVideoAnswerDoneAfterTheWatch() throws Exception {
        start();
        assertEquals(done(110, 1), send(110, 1, "{}", 1).get(0).toString());
        assertEquals(done(150, 2), send(150, 2, "{}", 1).get(0).toString());
    }

    @Test
    public void bannerShowsAtTheBottomAndHideRemovesIt() throws Exception {
        // n is the child count before showing, so the banner must land at index n, laid out at
        // bottom centre.
        MainActivity a = start();
        int n = content(a).getChildCount();
        assertEquals(done(120, 3), send(120, 3, "{\"adid\":0,\"type\":\"show\"}", 1).get(0).toString());
        View banner = content(a).getChildAt(n);
        assertTrue(banner.isShown());
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
        // With expected 0 the wait returns after idling the looper, so hiding must produce no
        // answer and must remove the banner view.
        assertTrue(send(120, 4, "{\"adid\":0,\"type\":\"hide\"}", 0).isEmpty());
        assertEquals(n, content(a).getChildCount());
    }

    @Test
    public void interstitialAnswersDoneAndShows() throws Exception {
        start();
        // The interstitial must show as a dialog of its own, not as the debug dialog that
        // MainActivity keeps.
        assertEquals(done(130, 5), send(130, 5, "{}", 1).get(0).toString());
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertNotSame(MainActivity.mDebugDialog, d);
    }

    /**
     * Runs at xxhdpi, density 3, so the 100 dp top margin must read 300 px.
     */
    @Test
    @Config(qualifiers = "xxhdpi")
    public void mediaInitLoadsExpressAdsAndCentreExpressShowsAtItsMarginAndCloses() throws Exception {
        MainActivity a = start();
        String ad = "{\"adid\":%d,\"centerWdp\":300,\"centerHdp\":200}";
        // The media init lists slots 0 and 2 at 300 by 200 dp. It must answer 3, yet leave exactly
        // one express view, hidden, in the centre container.
        List<Answer> r = send(140, 6, "{\"data\":[" + String.format(ad, 0) + "," + String.format(ad, 2) + "]}", 1);
        assertEquals(3, r.get(0).json().getIntValue("code"));
        FrameLayout c = a.findViewById(R.id.express_container_center);
        assertEquals(1, c.getChildCount());
        assertEquals(View.GONE, c.getVisibility());
        // Command 141 with show for slot 0 must answer a plain success.
        assertEquals(done(141, 7), send(141, 7, "{\"type\":\"show\",\"adid\":0}", 1).get(0).toString());

        AdManagerController.showNativeExpressCenterObj(0, 100);
        shadowOf(getMainLooper()).idle();
        assertTrue(c.isShown());
        assertEquals(300, ((FrameLayout.LayoutParams) c.getLayoutParams()).topMargin);
        // Closing must hide the container but keep its single child.
        AdManagerController.closeNativeExpressCenterObj(0);
        shadowOf(getMainLooper()).idle();
        assertEquals(View.GONE, c.getVisibility());
        assertEquals(1, c.getChildCount());
    }

    @Test
    public void splashShowsAtStartThenTimesOver() throws Exception {
        // isOpen is static, so it is set to false by reflection before start, which lets the
        // splash show in this test.
        Field open = TTAdSplashExpress.class.getDeclaredField("isOpen");
        open.setAccessible(true);
        open.set(null, false);
        MainActivity a = start();
        shadowOf(getMainLooper()).idle();
        assertEquals(1, ((ViewGroup) a.findViewById(R.id.splash_container)).getChildCount());
        // After three seconds of looper time the splash container must be gone from the layout
        // altogether, not just emptied.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(a.findViewById(R.id.splash_container));
    }

    /** The share string picks a network by where a 1..100 random falls; no bucket hit means 1. */
    @Test
    public void proportionsPickTheBucketTheRandomFallsIn() throws Exception {
        // Example: with "0,100" any random from 1 to 100 falls in the second bucket, so index 1 is
        // picked; "100,0" puts every random in index 0.
        SystemInfoEntity info = ids(start(), "v", "b", "e");
        String[][] cases = {{"0,100", "1"}, {"0,0,0,0,100", "4"}, {"0,0", "1"}, {"100,0", "0"}};
        for (String[] c : cases) {
            info.setAdBannerProportion(c[0]);
            AdManagerController.showBottomBanner(0);
            assertEquals(c[0], "[" + c[1] + "]", lastPick());
        }
        // The interaction picker logs in the same way; with all share on index 2 it must pick 2.
        info.setAdInteractionProportion("0,0,100");
        AdManagerController.loadInteractionAd();
        assertEquals("[2]", lastPick());
    }

    /**
     * Takes the bracketed number from the last DML log line that contains the result marker, or
     * returns null when no such line was logged.
     */
    private static String lastPick() {
        String pick = null;
        for (ShadowLog.LogItem i : ShadowLog.getLogsForTag("DML")) {
            // The replace keeps only the bracket and its digits, for example "[4]", and drops the
            // rest of the message.
            if (i.msg.contains("结果是")) pick = i.msg.replaceAll(".*结果是(\\[\\d+]).*", "$1");
        }
        return pick;
    }

    @Test
    public void videoLoadsWhenIdleWaitsWhenLoadingShowsWhenLoadedFailsWithoutId() throws Exception {
        MainActivity a = start();
        ids(a, "v", "b", "e");
        final List<Object> got = new ArrayList<>();
        CustomCallback cb = got::add;
        TTAdVideoObj v = TTAdManagerAction.videoList.get(0);
        assertEquals(0, v.getStatus());
        TTAdManagerController.showAd(3, cb); // any index past 0 uses slot 0
        assertEquals(1, v.getStatus());
        TTAdManagerController.showAd(0, cb); // joins the running load; the earlier caller gets 3
        shadowOf(getMainLooper()).idle();
        assertEquals("[3, 2]", got.toString());
        assertEquals(2, v.getStatus()); // the next one was preloaded
        // With slot 0 already loaded, this call must answer 2 once the looper has idled, which
        // adds a third code.
        TTAdManagerController.showAd(0, cb);
        shadowOf(getMainLooper()).idle();
        assertEquals("[3, 2, 2]", got.toString());

        // An empty video id must make the next call answer 3, and videoList's slot 0, read again,
        // must stay at status 0.
        ids(a, "", "b", "e");
        TTAdManagerController.showAd(0, cb);
        shadowOf(getMainLooper()).idle();
        assertEquals("[3, 2, 2, 3]", got.toString());
        assertEquals(0, TTAdManagerAction.videoList.get(0).getStatus());
    }

    @Test
    public void slotsPastTheIdCountAreIgnored() throws Exception {
        MainActivity a = start();
        ids(a, "v", "b1,b2", "e1");
        assertEquals(2, TTAdManagerAction.bannerBottomList.size());
        int n = content(a).getChildCount();
        TTAdManagerController.showBottomBannerObj(2);
        TTAdManagerController.loadNativeExpressCenterObj(1, 300, 200);
        shadowOf(getMainLooper()).idle();
        assertEquals(n, content(a).getChildCount());
        // Slot 1 is in range and must add exactly one child.
        TTAdManagerController.showBottomBannerObj(1);
        shadowOf(getMainLooper()).idle();
        assertEquals(n + 1, content(a).getChildCount());
        // Closing slot 2, which is out of range, must do nothing, and closing slot 1 must remove
        // the banner.
        TTAdManagerController.closeBottomBannerObj(2);
        TTAdManagerController.closeBottomBannerObj(1);
        shadowOf(getMainLooper()).idle();
        assertEquals(n, content(a).getChildCount());
    }
}
