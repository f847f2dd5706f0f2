package com.telvovan.zalbelor;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.luojilab.component.componentlib.router.ui.UIRouter;
import com.telvovan.zalbelor.preferences.AppPreferences;
import com.telvovan.zalbelor.service.AppInitService;
import com.telvovan.zalbelor.ui.ActivityNavigator;
import com.telvovan.zalbelor.ui.activity.FirstActivity;
import com.telvovan.zalbelor.ui.activity.GuideActivity;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app the way a user does: the launcher FirstActivity, its countdown, the guide on first
 * use (its last page enters the app), then whatever screen the program opens next.
 */
final class AppStart {

    private AppStart() {
    }

    /**
     * Runs the start; the simple names of the screens passed through are added to path. Each
     * finished screen is destroyed at once, as a device does: the splash moves on when its ad
     * image fails to load, and its countdown, stopped by its destruction, must not move on again.
     */
    static Activity toMainScreen(List<String> path) {
        // A device runs the service the application started at launch; Robolectric only records it.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        if (started != null && started.getComponent().getClassName().equals(AppInitService.class.getName())) {
            Robolectric.buildIntentService(AppInitService.class, started).create().handleIntent().destroy();
        }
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
        return open(next, path);
    }

    /**
     * Lets a screen run until it starts another (up to 10 s of app time) and gives that one; a
     * screen that finished is destroyed then.
     */
    private static Intent nextScreen(ActivityController<?> screen) {
        for (int i = 0; i < 100 && shadowOf(screen.get()).peekNextStartedActivity() == null; i++) {
            settle(1);
        }
        Intent next = nextScreen(screen.get(), 0);
        if (screen.get().isFinishing()) {
            screen.pause().stop().destroy();
        }
        return next;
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
        return texts(screen.getWindow().getDecorView());
    }

    /** The texts a user sees in a view (a fragment's, a dialog's). */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collectTexts(view, texts);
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

    /** The app's preferences (AppPreferences keeps one object for the app). */
    static AppPreferences prefs() {
        return AppPreferences.getInstance(RuntimeEnvironment.getApplication());
    }

    /** Lets network answers reach the main looper: rounds of a short real wait and 100 ms of app time. */
    static void settle(int rounds) {
        for (int i = 0; i < rounds; i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
    }

    /** Lets the app run until done holds (the stand-in answers on other threads), up to 10 s; tells if it held. */
    static boolean waitFor(BooleanSupplier done) {
        for (int i = 0; i < 200; i++) {
            if (done.getAsBoolean()) {
                return true;
            }
            settle(1);
        }
        return done.getAsBoolean();
    }

    /** Waits until a screen shows a text; fails, naming what it shows, when it doesn't. */
    static void waitFor(Activity screen, String text) {
        if (!waitFor(() -> texts(screen).contains(text))) {
            throw new AssertionError(text + " not in " + texts(screen));
        }
    }

    /** Waits until a screen's fragment of the tag is visible; fails when it doesn't. */
    static Fragment waitForFragment(FragmentActivity screen, String tag) {
        if (!waitFor(() -> {
            Fragment f = screen.getSupportFragmentManager().findFragmentByTag(tag);
            return f != null && f.isVisible();
        })) {
            throw new AssertionError("no " + tag + "; last toast: " + ShadowToast.getTextOfLatestToast());
        }
        return screen.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** Forgets the screens started so far, so the next one is the one a tap starts. */
    static void forgetStartedScreens() {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
    }

    /** Opens the screen an activity starts once the stand-in has answered, and lets its first requests answer. */
    static Activity next(Activity screen) {
        Intent[] next = new Intent[1];
        if (!waitFor(() -> (next[0] = shadowOf(screen).getNextStartedActivity()) != null)) {
            throw new AssertionError(screen.getClass().getSimpleName() + " opened no screen");
        }
        Activity opened = open(next[0], new ArrayList<String>());
        settle(10);
        return opened;
    }

    /**
     * The login flow as HomeFragment opens it, at its password step for the server stand-in's seed
     * user: the name 13800000001, 下一步, and agree in the privacy dialog.
     */
    static FragmentActivity loginPasswordStep(Activity main) {
        forgetStartedScreens();
        ActivityNavigator.openLoginOrRegFlow(main, 101);
        FragmentActivity flow = (FragmentActivity) open(nextScreen(main, 0), new ArrayList<String>());
        Fragment name = waitForFragment(flow, "InputLoginNameFrag");
        ((EditText) name.getView().findViewById(R.id.et_PhoneNum)).setText("13800000001");
        name.getView().findViewById(R.id.btn_NextStep).performClick();
        waitForFragment(flow, "privacyDialog").getView().findViewById(R.id.btn_Right).performClick();
        waitForFragment(flow, "InputLoginPsdFrag");
        return flow;
    }

    /** Logs the seed user in (Passw0rd1) through the login flow; leaves the gesture-lock prompt that follows. */
    static void signIn(Activity main) {
        FragmentActivity flow = loginPasswordStep(main);
        View password = flow.getSupportFragmentManager().findFragmentByTag("InputLoginPsdFrag").getView();
        ((EditText) password.findViewById(R.id.et_LoginPassword)).setText("Passw0rd1");
        password.findViewById(R.id.btn_Login).performClick();
        waitFor(flow::isFinishing);
        assertEquals("10001", prefs().getUid());
        nextScreen(flow, 0);
    }

    /** The screen as a configuration change (a rotation) rebuilds it from its saved state. */
    static FragmentActivity recreate(Activity screen) {
        ActivityController<?> controller = ReflectionHelpers.getField(Shadow.extract(screen), "controller");
        FragmentActivity rebuilt = (FragmentActivity) controller.recreate().get();
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        return rebuilt;
    }

    /** Points a tool's address setting (the manifest meta-data the tool reads) at url. */
    static void setAddress(String name, String url) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString(name, url);
    }

    /** A test class's server stand-in, as its @ClassRule: on a free local port for the class's tests. */
    static final class Server extends ExternalResource {
        private StubServer stub;

        @Override
        protected void before() throws IOException {
            stub = StubServer.start(0);
        }

        @Override
        protected void after() {
            stub.stop();
        }

        String baseUrl() {
            return stub.baseUrl();
        }

        /** Points the app's host setting (mm_host, as SetHostActivity stores it) at the stand-in. */
        void host() {
            prefs().putValue("mm_host", stub.baseUrl());
        }
    }
}
