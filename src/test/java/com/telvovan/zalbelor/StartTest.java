/*
 * Drives the app's start through AppStart and checks where it leads: the screens a first start
 * passes, the four tab pages, a later start going straight to MainActivity, and whether the
 * upgrade dialog can be closed. A class rule holds one server for all tests, and each test that
 * needs server answers calls server.host() first so the app asks that server. The upgrade test
 * shows the same dialog twice, once with the app's own version and once after lowering the
 * installed versionName.
 */
package com.telvovan.zalbelor;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.telvovan.zalbelor.ui.activity.FirstActivity;
import com.telvovan.zalbelor.ui.activity.MainActivity;
import com.telvovan.zalbelor.ui.fragment.DiscoveryFragment;
import com.telvovan.zalbelor.ui.fragment.HomeFragment;
import com.telvovan.zalbelor.ui.fragment.ProjectsFragment;
import com.telvovan.zalbelor.ui.fragment.UserCenterFragment;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start: launcher, guide on first use, main screen with its four tabs; later starts skip the
 * guide; the upgrade the server asks for.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * One server serves every test of the class; host() only points the app's host setting at it.
     */
    @ClassRule
    public static final AppStart.Server server = new AppStart.Server();

    @Test
    public void firstUseGoesThroughTheGuideToTheFourMainTabs() {
        // as the start command runs it, with the splash's ad from the stand-in (its image fails to load here)
        server.host();
        List<String> path = new ArrayList<>();
        Activity main = AppStart.toMainScreen(path);
        assertEquals(Arrays.asList("FirstActivity", "GuideActivity", "MainActivity"), path);

        // vp_FragmentContainer is the main screen's tab pager; its adapter count gives the number
        // of tabs.
        ViewPager tabs = main.findViewById(R.id.vp_FragmentContainer);
        assertEquals(4, tabs.getAdapter().getCount());
        List<Class<?>> pages = new ArrayList<>();
        // Only each page's class is compared, so it does not matter whether getItem returns the
        // fragment the pager already shows.
        for (int i = 0; i < 4; i++) {
            tabs.setCurrentItem(i, false);
            pages.add(((android.support.v4.app.FragmentPagerAdapter) tabs.getAdapter()).getItem(i).getClass());
        }
        assertEquals(Arrays.<Class<?>>asList(HomeFragment.class, ProjectsFragment.class,
                DiscoveryFragment.class, UserCenterFragment.class), pages);
    }

    @Test
    public void aSecondStartGoesStraightToTheMainScreen() {
        // A full start first takes the app past the guide, so a new FirstActivity is expected to
        // skip it.
        AppStart.toMainScreen(new ArrayList<String>());
        Activity again = Robolectric.buildActivity(FirstActivity.class).setup().get();
        // nextScreen gives the intent the launcher starts; its component names the screen it leads
        // to.
        assertEquals(MainActivity.class.getName(),
                AppStart.nextScreen(again, 10).getComponent().getClassName());
    }

    @Test
    public void anUpgradeCanBeClosedUnlessTheAppIsBelowTheLowestSupportedVersion() {
        // The upgrade dialog depends on the server's answer, so host() must come before the main
        // screen is built.
        server.host();
        Activity main = AppStart.mainScreen();
        View close = upgradeDialogClose(main);
        // A positive width means the close area is laid out and takes up room, so the user can
        // close the dialog.
        assertTrue(close.getWidth() > 0);
        // the close icon in the frame takes the tap
        close.findViewById(com.renrun.aphone.app.R.id.iv_CloseDialog).performClick();
        // settle lets the dismissal finish before the fragment manager is searched by tag.
        AppStart.settle(2);
        assertNull(((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag("NewVersionUpgradeDlg"));
        // the app as installed below the stand-in's lowest supported version (1.0.0)
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionName = "0.9.0";
        View forcedClose = upgradeDialogClose(AppStart.mainScreen());
        assertEquals(0, forcedClose.getWidth());
    }

    /** The close area of the upgrade dialog a main screen shows. */
    private static View upgradeDialogClose(Activity main) {
        // waitForFragment waits until the tagged dialog is added; settle then lays out its view
        // before its texts and widths are read.
        View dialog = AppStart.waitForFragment((FragmentActivity) main, "NewVersionUpgradeDlg").getView();
        AppStart.settle(2);
        // The version text confirms that this is the upgrade dialog before its close area is
        // returned.
        assertTrue(AppStart.texts(dialog).contains("更新至 V5.6.0"));
        return dialog.findViewById(R.id.fl_CloseDialog);
    }
}
