/*
 * Starts the app in Robolectric from its launcher, optionally follows one route, and prints the
 * visible texts of each screen it reaches under the names of the screens passed so far. The host
 * setting and, when a StubServer runs, the tracker and lasso addresses are all written before
 * AppStart.toMainScreen, so the app is already pointed at its server when it first starts.
 */
package com.telvovan.zalbelor;

import android.app.Activity;

import com.telvovan.zalbelor.preferences.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

import java.util.ArrayList;
import java.util.List;

/**
 * The README start command (run alone with -Dtest=StartCommand): starts the app from its launcher
 * to the main screen, then opens -Dstart.route=telvovan://app/&lt;path&gt; through the app's router
 * if given, and prints the visible texts of each screen. The app's host setting (mm_host, as
 * SetHostActivity stores it) points at the server stand-in, started on a free local port, or at
 * -Dstart.host=&lt;url ending in /&gt; when given; the tracker's and the lasso's addresses point at the
 * stand-in too.
 */
@RunWith(RobolectricTestRunner.class)
public class StartCommand {

    @Test
    public void start() throws Exception {
        // With start.host left empty (the default), a StubServer is started here; with a host
        // given, server stays null and no local server runs.
        String host = System.getProperty("start.host", "");
        StubServer server = host.isEmpty() ? StubServer.start(0) : null;
        AppPreferences.getInstance(RuntimeEnvironment.getApplication())
                .putValue("mm_host", server != null ? server.baseUrl() : host);
        // The tracker and lasso addresses are changed only when the local server runs; a given
        // start.host leaves them untouched.
        if (server != null) {
            AppStart.setAddress("TRACKER_BASE_URL", server.baseUrl());
            AppStart.setAddress("LASSO_BASE_URL", server.baseUrl());
        }
        // AppStart appends screen names to this one list, so the route step's names extend the
        // start's names rather than replacing them.
        List<String> path = new ArrayList<>();
        Activity screen = AppStart.toMainScreen(path);
        print(path, screen);
        String route = System.getProperty("start.route", "");
        if (!route.isEmpty()) {
            // route returns the screen it lands on, and that screen is the one the second print
            // reads.
            screen = AppStart.route(screen, route, path);
            print(path, screen);
        }
        // The server is stopped only when this run started it.
        if (server != null) {
            server.stop();
        }
    }

    private static void print(List<String> path, Activity screen) {
        // For example, a first start prints "== FirstActivity > GuideActivity > MainActivity",
        // then each text on its own line indented by three spaces.
        System.out.println("== " + String.join(" > ", path));
        for (String text : AppStart.texts(screen)) {
            System.out.println("   " + text);
        }
    }
}
