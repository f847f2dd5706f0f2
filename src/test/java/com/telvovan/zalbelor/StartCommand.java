package com.telvovan.zalbelor;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.telvovan.zalbelor.preferences.AppPreferences;
import com.telvovan.zalbelor.ui.activity.FirstActivity;
import com.telvovan.zalbelor.ui.activity.GuideActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README start command (run alone with -Dtest=StartCommand): starts the app from its launcher
 * to the main screen, then opens -Dstart.route=telvovan://app/&lt;path&gt; through the app's router
 * if given, and prints the visible texts of each screen. The app's host setting (mm_host, as
 * SetHostActivity stores it) points at the server stand-in, started on a free local port, or at
 * -Dstart.host=&lt;url ending in /&gt; when given.
 */
@RunWith(RobolectricTestRunner.class)
public class StartCommand {

    @Test
    public void start() throws Exception {
        String host = System.getProperty("start.host", "");
        StubServer server = host.isEmpty() ? StubServer.start(0) : null;
        AppPreferences.getInstance(RuntimeEnvironment.getApplication())
                .putValue("mm_host", server != null ? server.baseUrl() : host);
        List<String> path = new ArrayList<>();
        Activity screen = toMainScreen(path);
        print(path, screen);
        String route = System.getProperty("start.route", "");
        if (!route.isEmpty()) {
            screen = AppStart.route(screen, route, path);
            print(path, screen);
        }
        if (server != null) {
            server.stop();
        }
    }

    /**
     * The start from the launcher to the main screen, with each finished screen destroyed at once,
     * as a device does: the splash moves on when its ad image fails to load, and its countdown,
     * stopped by its destruction, must not move on a second time.
     */
    static Activity toMainScreen(List<String> path) {
        ActivityController<FirstActivity> first = Robolectric.buildActivity(FirstActivity.class).setup();
        path.add("FirstActivity");
        Intent next = nextScreen(first);
        if (next.getComponent().getClassName().equals(GuideActivity.class.getName())) {
            ActivityController<GuideActivity> guide = Robolectric.buildActivity(GuideActivity.class, next).setup();
            path.add("GuideActivity");
            ViewPager pager = guide.get().findViewById(R.id.vp_guide);
            pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
            ShadowLooper.idleMainLooper();
            for (int i = 0; i < pager.getChildCount(); i++) {
                View image = pager.getChildAt(i).findViewById(R.id.iv_Guide);
                if (image.hasOnClickListeners()) {
                    image.performClick();
                }
            }
            next = nextScreen(guide);
        }
        return AppStart.open(next, path);
    }

    /**
     * Lets a screen run until it starts another (up to 10 s of app time) and gives that one; a
     * screen that finished is destroyed then.
     */
    private static Intent nextScreen(ActivityController<?> screen) {
        for (int i = 0; i < 100 && shadowOf(screen.get()).peekNextStartedActivity() == null; i++) {
            AppStart.settle(1);
        }
        Intent next = AppStart.nextScreen(screen.get(), 0);
        if (screen.get().isFinishing()) {
            screen.pause().stop().destroy();
        }
        return next;
    }

    private static void print(List<String> path, Activity screen) {
        System.out.println("== " + String.join(" > ", path));
        for (String text : AppStart.texts(screen)) {
            System.out.println("   " + text);
        }
    }
}
