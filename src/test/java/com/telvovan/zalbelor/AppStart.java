package com.telvovan.zalbelor;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.luojilab.component.componentlib.router.ui.UIRouter;
import com.telvovan.zalbelor.ui.activity.FirstActivity;
import com.telvovan.zalbelor.ui.activity.GuideActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app the way a user does: the launcher FirstActivity, its countdown, the guide on first
 * use (its last page enters the app), then whatever screen the program opens next.
 */
final class AppStart {

    private AppStart() {
    }

    /** Runs the start; the simple names of the screens passed through are added to path. */
    static Activity toMainScreen(List<String> path) {
        ActivityController<FirstActivity> first = Robolectric.buildActivity(FirstActivity.class).setup();
        Activity screen = first.get();
        path.add(screen.getClass().getSimpleName());
        Intent next = nextScreen(screen, 10);
        destroyIfFinished(first);
        if (next.getComponent().getClassName().equals(GuideActivity.class.getName())) {
            ActivityController<GuideActivity> guide = Robolectric.buildActivity(GuideActivity.class, next).setup();
            screen = guide.get();
            path.add(screen.getClass().getSimpleName());
            ViewPager pager = screen.findViewById(R.id.vp_guide);
            pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
            ShadowLooper.idleMainLooper();
            for (int i = 0; i < pager.getChildCount(); i++) {
                View image = pager.getChildAt(i).findViewById(R.id.iv_Guide);
                if (image.hasOnClickListeners()) {
                    image.performClick();
                }
            }
            next = nextScreen(screen, 1);
            destroyIfFinished(guide);
        }
        return open(next, path);
    }

    /** A screen that finished is destroyed, as the system does, so its timers stop. */
    private static void destroyIfFinished(ActivityController<?> controller) {
        if (controller.get().isFinishing()) {
            controller.pause().stop().destroy();
        }
    }

    /** The main screen, reached through the start. */
    static Activity mainScreen() {
        return toMainScreen(new ArrayList<String>());
    }

    /** Opens telvovan://app/&lt;path&gt; through the app's router from a screen, as a tapped link does. */
    static Activity route(Activity from, String uri, List<String> path) {
        if (!UIRouter.getInstance().openUri(from, uri, null)) {
            throw new IllegalArgumentException("the app's router knows no " + uri);
        }
        return open(nextScreen(from, 0), path);
    }

    /** The texts a user sees on a screen. */
    static List<String> texts(Activity screen) {
        List<String> texts = new ArrayList<>();
        collectTexts(screen.getWindow().getDecorView(), texts);
        return texts;
    }

    /** Starts the screen of an intent (as the system would) and lets its first work run. */
    static Activity open(Intent intent, List<String> path) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity screen = Robolectric.buildActivity(type, intent).setup().get();
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            path.add(type.getSimpleName());
            return screen;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The next screen an activity starts, waiting up to the given seconds of app time. */
    static Intent nextScreen(Activity screen, int seconds) {
        for (int i = 0; i <= seconds; i++) {
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        throw new AssertionError(screen.getClass().getSimpleName() + " opened no screen");
    }

    /** The texts a user sees on the screen, in layout order. */
    static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
