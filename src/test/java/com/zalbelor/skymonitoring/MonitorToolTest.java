package com.zalbelor.skymonitoring;

import android.app.Application;
import android.content.Context;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.sun.net.httpserver.HttpServer;
import com.zalbelor.corelib.cache.CacheManager;
import com.zalbelor.skymonitoring.activity.LoginActivity;
import com.zalbelor.skymonitoring.activity.MainActivity.MainActivity;
import com.zalbelor.skymonitoring.floatwindow.FloatWindowService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The monitoring tool: its float window opens the main screen; JIRA login and bug commit against the set server. */
@RunWith(RobolectricTestRunner.class)
public class MonitorToolTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private HttpServer server;
    private volatile String committed;

    /** A JIRA server knowing project RDTEST-42 (developer dev1) and user tester@example.com. */
    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/jira/", ex -> {
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String path = ex.getRequestURI().getPath();
            String out = null;
            if (path.endsWith("checkJiraNumber") && body.contains("\"RDTEST-42\"")) {
                out = "{\"developers\":[{\"userDisplayName\":\"Dev One\",\"userEmail\":\"dev1@example.com\"}]}";
            } else if (path.endsWith("checkUser") && body.contains("tester@example.com")) {
                out = "ok";
            } else if (path.endsWith("commitBug")) {
                committed = body;
                out = "RDTEST-43";
            }
            byte[] b = (out == null ? "unknown" : out).getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(out == null ? 404 : 200, b.length);
            ex.getResponseBody().write(b);
            ex.close();
        });
        server.start();
        CacheManager.getInstance(app).putString("ip", "localhost:" + server.getAddress().getPort());
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private static boolean waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 150; i++) {
            ShadowLooper.idleMainLooper();
            if (done.call()) return true;
            Thread.sleep(40);
        }
        return false;
    }

    private static View floatWindow(WindowManager wm) {
        for (View w : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
            if (w.getClass().getSimpleName().equals("FloatWindowSmallView")) return w;
        }
        return null;
    }

    /** Fills the login screen and taps save after its 500 ms double-tap guard. */
    private static void login(LoginActivity login, String name, String number) throws InterruptedException {
        ((EditText) login.findViewById(R.id.et_name)).setText(name);
        ((EditText) login.findViewById(R.id.et_number)).setText(number);
        Thread.sleep(600);
        login.findViewById(R.id.btn_save).performClick();
    }

    @Test
    public void tappingTheFloatWindowOpensTheMainScreen() throws Exception {
        Robolectric.buildService(FloatWindowService.class).create().startCommand(0, 1);
        WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        assertTrue(waitFor(() -> floatWindow(wm) != null));
        View small = floatWindow(wm);
        long t = SystemClock.uptimeMillis();
        small.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 200, 0));
        small.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 102, 201, 0));
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void jiraLoginChecksInputThenProjectThenUser() throws Exception {
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login(screen, "", "42");
        assertEquals("请输入JIRA登录名", ShadowToast.getTextOfLatestToast());
        login(screen, "tester@example.com", "7");
        assertTrue(waitFor(() -> ShadowToast.shownToastCount() > 1));
        assertFalse(screen.isFinishing());
        login(screen, "tester@example.com", "42");
        assertTrue(waitFor(screen::isFinishing));
        assertEquals("tester@example.com", CacheManager.getInstance(app).getString("jiraUser"));
    }

    @Test
    public void bugIsCommittedToTheChosenDeveloperOfTheProject() throws Exception {
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login(screen, "tester@example.com", "42");
        assertTrue(waitFor(screen::isFinishing));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_commit).performClick();
        assertEquals("请输入具体的描述", ShadowToast.getTextOfLatestToast());
        ((EditText) main.findViewById(R.id.et_summary)).setText("Crash on open");
        ((EditText) main.findViewById(R.id.et_desc)).setText("Opening the tab crashes");
        main.findViewById(R.id.tv_kaifa).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        main.findViewById(R.id.btn_commit).performClick();
        assertTrue(waitFor(() -> "提交成功 RDTEST-43".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(committed, committed.contains("dev1@example.com") && committed.contains("\"RDTEST-42\"")
                && committed.contains("tester@example.com"));
    }
}
