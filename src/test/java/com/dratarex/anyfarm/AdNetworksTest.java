/*
 * Robolectric tests that drive the ad manager controllers of several networks and check two
 * things: the codes the game gets back and the ad views laid over the game activity. Each test
 * starts a session through GameSession and writes share strings into the shared
 * Constants.systemInfoEntity to pick the serving network. Ad views are found by the id shown in
 * their text. The lookup runs the main looper first, so views added or removed by posted tasks are
 * seen.
 */
package com.dratarex.anyfarm;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dratarex.anyfarm.baidu.CpuVideoActivity;
import com.md.opsm.controller.AdManagerController;
import com.md.opsm.controller.AdhubAdManagerController;
import com.md.opsm.controller.BaiduAdManagerController;
import com.md.opsm.controller.GDTAdManagerController;
import com.md.opsm.controller.HyAdManagerController;
import com.md.opsm.entity.SystemInfoEntity;
import com.md.opsm.util.Constants;
import com.md.opsm.util.CustomCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import demo.GameSession;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdNetworksTest extends GameSession {
    /**
     * The activity whose content view ad() searches; a test reassigns it when another activity
     * takes over.
     */
    private Activity game;

    /** The ad view laid over the game whose text holds id, after the main looper ran. */
    private View ad(String id) {
        // Idling runs the posted tasks first, so a view shown or closed on the main thread is
        // already in the tree or already out of it.
        shadowOf(Looper.getMainLooper()).idle();
        return find((ViewGroup) game.findViewById(android.R.id.content), id);
    }

    /**
     * Depth-first search for the first TextView whose text contains id. It returns null when no
     * view matches, which the tests read as the ad being gone.
     */
    private static View find(ViewGroup group, String id) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View v = group.getChildAt(i);
            if (v instanceof TextView && ((TextView) v).getText().toString().contains(id)) {
                return v;
            }
            View found = v instanceof ViewGroup ? find((ViewGroup) v, id) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Sends cmd with sign 5 and empty data, waits for one answer and returns its code field. Here
     * 2 means the ad was served and 3 means it was not.
     */
    private int code(int cmd) throws Exception {
        return send(cmd, 5, "", 1).get(0).json().getIntValue("code");
    }

    /**
     * For each network in turn, all of the share goes to one bucket. Video (110) and interaction
     * (130) must both answer 2, and a click must close the interaction view.
     */
    @Test
    public void videoAndInteractionAnswerTheGameOnGdtDoNewsAndAdhub() throws Exception {
        game = start();
        SystemInfoEntity info = Constants.systemInfoEntity;
        // Each string gives all 100 to one position, counted from 0: 1, 3 and 4, in the same order
        // as ids below.
        String[] picks = {"0,100", "0,0,0,100", "0,0,0,0,100"};
        String[] ids = {"YOUR_GDT_INTERACTION_ID", "YOUR_DONEWS_INTERACTION_ID", "YOUR_ADHUB_INTERACTION_ID"};
        for (int i = 0; i < 3; i++) {
            info.setAdRewardvideoProportion(picks[i]);
            assertEquals(2, code(110));
            info.setAdInteractionProportion(picks[i]);
            assertEquals(2, code(130));
            View view = ad(ids[i]);
            // The click must take the view out of the tree; ad() idles the looper again before
            // looking.
            view.performClick();
            assertNull(ad(ids[i]));
        }
    }

    /**
     * With the whole video share on position 1, an empty video id must answer 3, and a
     * comma-separated list of two ids must answer 2 again.
     */
    @Test
    public void emptyGdtVideoIdIsAnsweredAsFailure() throws Exception {
        game = start();
        Constants.systemInfoEntity.setAdRewardvideoProportion("0,100");
        Constants.systemInfoEntity.setGDTVideoId("");
        assertEquals(3, code(110));
        Constants.systemInfoEntity.setGDTVideoId("YOUR_GDT_VIDEO_ID,YOUR_GDT_VIDEO_ID_2");
        assertEquals(2, code(110));
    }

    /**
     * Banners and express ads must appear and then vanish, and each express view must sit at the
     * requested top margin converted from dp to pixels.
     */
    @Test
    public void bannersAndExpressAdsShowAndGo() throws Exception {
        game = start();
        SystemInfoEntity info = Constants.systemInfoEntity;
        // The bottom banner comes from the network at position 2 and the second banner from the
        // direct showBanner call; both ids must be found.
        info.setAdBannerProportion("0,0,100");
        AdManagerController.showBottomBanner(0);
        GDTAdManagerController.showBanner();
        String[] banners = {"YOUR_DONEWS_BANNER_ID", "YOUR_GDT_BANNER_ID"};
        for (String id : banners) {
            assertNotNull(id, ad(id));
        }
        // closeBottomBanner(0) must remove both banners, including the one shown directly.
        AdManagerController.closeBottomBanner(0);
        for (String id : banners) {
            assertNull(id, ad(id));
        }

        // The two share strings send the centre express ad to positions 2 and 3 in turn, and the
        // third is shown directly, so three express views are up at once.
        info.setAdExpressProportion("0,0,100");
        AdManagerController.showNativeExpressCenterObj(0, 100);
        info.setAdExpressProportion("0,0,0,100");
        AdManagerController.showNativeExpressCenterObj(0, 100);
        AdhubAdManagerController.showExpressAd(100);
        String[] express = {"YOUR_GDT_EXPRESS_ID", "YOUR_DONEWS_EXPRESS_ID", "YOUR_ADHUB_EXPRESS_ID"};
        // Example: at density 2.0 the 100 dp margin must read 200 px; the int cast truncates any
        // fraction.
        float density = game.getResources().getDisplayMetrics().density;
        for (String id : express) {
            assertEquals(id, (int) (100 * density), ((FrameLayout.LayoutParams) ad(id).getLayoutParams()).topMargin);
        }
        // Closing the centre object and the direct express ad must clear all three views.
        AdManagerController.closeNativeExpressCenterObj(0);
        AdhubAdManagerController.closeExpressAd();
        for (String id : express) {
            assertNull(id, ad(id));
        }
    }

    /** The only test that uses Hy, whose start runs once. */
    @Test
    public void baiduAndHyControllers() throws Exception {
        game = start();
        // Collects every callback code in call order; both video calls must give 2 once the looper
        // has run.
        final List<Object> codes = new ArrayList<>();
        CustomCallback cb = new CustomCallback() {
            @Override
            public void callback(Object code) {
                codes.add(code);
            }
        };
        BaiduAdManagerController.showAd(cb);
        HyAdManagerController.showAd(cb);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[2, 2]", codes.toString());
        // The banner, interaction and express views from these two controllers must each be found
        // by its id.
        BaiduAdManagerController.showBanner();
        BaiduAdManagerController.loadInteractionAd();
        HyAdManagerController.showBanner();
        HyAdManagerController.showExpressAd(100);
        String[] ids = {"YOUR_BAIDU_BANNER_ID", "YOUR_BAIDU_INTERACTION_ID", "YOUR_HY_BANNER_ID", "YOUR_HY_EXPRESS_ID"};
        for (String id : ids) {
            assertNotNull(id, ad(id));
        }
        BaiduAdManagerController.closeBanner();
        HyAdManagerController.closeBanner();
        HyAdManagerController.closeExpressAd();
        // The interaction view is not closed here, so only the other three ids are checked as
        // gone.
        assertNull(ad(ids[0]));
        assertNull(ad(ids[2]));
        assertNull(ad(ids[3]));

        // openVideo must start CpuVideoActivity. The test builds that activity from the started
        // intent, and a click on the view whose text holds the user id must finish it.
        BaiduAdManagerController.openVideo("1_10001");
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(game).getNextStartedActivity();
        assertEquals(CpuVideoActivity.class.getName(), started.getComponent().getClassName());
        // Swaps game to the new activity so that ad() searches its content instead.
        game = Robolectric.buildActivity(CpuVideoActivity.class, started).setup().get();
        ad("百度内容视频 1_10001").performClick();
        assertTrue(game.isFinishing());

        // the Hy network's start asks the Hy SDK's update check
        long end = System.currentTimeMillis() + 3000;
        // The log line can arrive after the calls above, so the loop polls every 20 ms for up to 3
        // seconds before the final assertion.
        while (!ShadowLog.getLogs().toString().contains("start version check") && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertTrue(ShadowLog.getLogs().toString().contains("start version check"));
    }
}
