/*
 * Exercises the monitoring tool against a StubServer started fresh for each test on a free port.
 * Before each test, the config screen's mock switch sets the tool's server address, after first
 * checking that an empty address is refused. Tests then drive the screens directly. Where replies
 * come from the server on other threads, they poll with waitFor, which runs the main looper
 * between checks. login fills in and submits the JIRA login screen. The server's jiraBugs endpoint
 * lets the last test read back what the tool sent.
 */
package com.zalbelor.skymonitoring;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Switch;

import com.telvovan.zalbelor.MonitorCommand;
import com.zalbelor.corelib.cache.CacheManager;
import com.zalbelor.skymonitoring.activity.LoginActivity;
import com.zalbelor.skymonitoring.activity.MainActivity.MainActivity;
import com.zalbelor.skymonitoring.activity.MonitoringConfigActivity;
import com.zalbelor.skymonitoring.floatwindow.FloatWindowService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.StubServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The monitoring tool: its float window opens the main screen; JIRA login and bug commit against the
 * server stand-in (project RDTEST-42 with developers Dev One and Dev Two, user tester@example.com).
 */
@RunWith(RobolectricTestRunner.class)
public class MonitorToolTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private StubServer server;

    /** The config screen's mock switch, turned on, asks for the tool's server address: the stand-in's. */
    @Before
    public void pointTheToolAtTheServer() throws Exception {
        server = StubServer.start(0);
        MonitoringConfigActivity config = Robolectric.buildActivity(MonitoringConfigActivity.class).setup().get();
        Switch mock = config.findViewById(R.id.sw_mock);
        // Switching off then on makes the change listener fire even if the switch starts out
        // checked, since setChecked notifies only on a change.
        mock.setChecked(false);
        mock.setChecked(true);
        // Turning the switch on opened a dialog asking for the address; an empty one is tried
        // first.
        AlertDialog empty = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) empty.findViewById(R.id.et_ip)).setText("");
        empty.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work posted to the main thread, after which the refused empty address has left
        // the switch off.
        ShadowLooper.idleMainLooper();
        assertFalse(mock.isChecked());
        mock.setChecked(true);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_ip)).setText(server.baseUrl().replaceAll("^http://|/$", ""));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Checks up to 150 times, 40 ms apart (about 6 s of sleeping), running pending main-thread
     * work before each check. It returns false if the condition never holds, and the callers
     * assert against that.
     */
    private static boolean waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 150; i++) {
            ShadowLooper.idleMainLooper();
            if (done.call()) return true;
            Thread.sleep(40);
        }
        return false;
    }

    /**
     * Finds the float window among the views held by Robolectric's window manager, by simple class
     * name; null until the service has added it.
     */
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
        // 600 ms is past the 500 ms guard, so each call's tap counts even right after the previous
        // one.
        Thread.sleep(600);
        login.findViewById(R.id.btn_save).performClick();
    }

    @Test
    public void tappingTheFloatWindowOpensTheMainScreen() throws Exception {
        // Created and started with flags 0 and start id 1. Its float window does not appear at
        // once, hence the waitFor.
        ServiceController<FloatWindowService> service = Robolectric.buildService(FloatWindowService.class).create().startCommand(0, 1);
        WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        assertTrue(waitFor(() -> floatWindow(wm) != null));
        View small = floatWindow(wm);
        long t = SystemClock.uptimeMillis();
        // A down at (100, 200) and an up 50 ms later at (102, 201): the test relies on this small
        // movement being taken as a tap, not a drag.
        small.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 200, 0));
        small.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 102, 201, 0));
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        service.destroy();
    }

    /** The README monitoring command: the tool lists the app's requests made after it started, not the start's. */
    @Test
    public void monitoringCommandListsTheRequestsTheAppMadeWhileTheToolRan() {
        // run gets the server address and a deep link to the message center. The list must hold
        // the messages request, with an empty uid, and no version request.
        List<String> list = MonitorCommand.run(server.baseUrl(), "telvovan://app/messageCenter");
        assertTrue(list.toString(), list.contains(server.baseUrl() + "api/v2/user/messages/index?uid=")
                && !list.toString().contains("api/v2/version"));
    }

    @Test
    public void jiraLoginChecksInputThenProjectThenUser() throws Exception {
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // An empty name is refused on the screen itself, so the toast is there at once, without
        // waitFor.
        login(screen, "", "42");
        assertEquals("请输入JIRA登录名", ShadowToast.getTextOfLatestToast());
        login(screen, "tester@example.com", "7");
        // Number 7 names project RDTEST-7, which the server does not know.
        assertTrue(waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("测试项目RDTEST-7不存在")));
        login(screen, "nobody@example.com", "42");
        assertTrue(waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("JIRA用户不存在")));
        // Neither refusal closed the login screen.
        assertFalse(screen.isFinishing());
        login(screen, "tester@example.com", "42");
        assertTrue(waitFor(screen::isFinishing));
        // A successful login finishes the screen and keeps the user name in CacheManager under
        // jiraUser.
        assertEquals("tester@example.com", CacheManager.getInstance(app).getString("jiraUser"));
    }

    @Test
    public void bugIsCommittedWithAScreenshotToTheChosenDeveloperOfTheProject() throws Exception {
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login(screen, "tester@example.com", "42");
        assertTrue(waitFor(screen::isFinishing));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().recreate().get();
        // fl_result holds exactly one child view after setup.
        assertEquals(1, ((ViewGroup) main.findViewById(R.id.fl_result)).getChildCount());
        main.findViewById(R.id.btn_commit).performClick();
        // A commit with no description is refused on the screen.
        assertEquals("请输入具体的描述", ShadowToast.getTextOfLatestToast());
        ((EditText) main.findViewById(R.id.et_summary)).setText("Crash on open");
        ((EditText) main.findViewById(R.id.et_desc)).setText("Opening the tab crashes");
        main.findViewById(R.id.tv_kaifa).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        // Permissions are granted first, so tapping add-picture starts the picker, whose request
        // the shadow then answers.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        main.findViewById(R.id.tv_addpic).performClick();
        // The first pick is a content uri whose cursor row has only an _id column, so no file path
        // can be read from it. The final check shows that it adds no attachment.
        Uri noPath = Uri.parse("content://photos/1");
        RoboCursor row = new RoboCursor();
        row.setColumnNames(List.of("_id"));
        row.setResults(new Object[][]{{1}});
        shadowOf(app.getContentResolver()).setCursor(noPath, row);
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(noPath));
        main.findViewById(R.id.tv_addpic).performClick();
        File shot = new File(app.getCacheDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(shot)) {
            // A 40×40 PNG written to the cache directory is the second pick, one that can be read.
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        byte[] photo = Files.readAllBytes(shot.toPath());
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(shot)));
        // Picking the file leaves its bytes unchanged.
        assertArrayEquals(photo, Files.readAllBytes(shot.toPath()));
        main.findViewById(R.id.btn_commit).performClick();
        // The server answers the commit with key RDTEST-44.
        assertTrue(waitFor(() -> "提交成功 RDTEST-44".equals(ShadowToast.getTextOfLatestToast())));
        String bugs;
        // stub/tools/jiraBugs returns the bugs the server has received, as JSON.
        try (InputStream in = new URL(server.baseUrl() + "stub/tools/jiraBugs").openStream()) {
            bugs = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // The assignee is the second developer, and the only attachment is the uploaded shot.png.
        assertTrue(bugs, bugs.contains("{\"assignee\":{\"userEmail\":\"dev2@example.com\"},\"description\":\"Opening the tab crashes\"")
                && bugs.contains("\"attachmentUrlList\":[\"" + server.baseUrl() + "files/1/shot.png\"],\"key\":\"RDTEST-44\""));
    }
}
