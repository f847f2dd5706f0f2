/*
 * Runs the app against a local StubServer and plays the host app's side for the monitoring tool,
 * printing what each screen shows. start picks the server and the optional route, and run does the
 * work. Before any screen opens, run points the app's host settings at the server and adds report
 * to the shared Retrofit client, so that every request from then on is posted on HermesEventBus.
 * It then opens the app, starts FloatWindowService and reads the tool's network list. floatWindow
 * locates the tool's window in the shadow window manager, and a tap on it opens the tool again
 * each time.
 */
package com.telvovan.zalbelor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.telvovan.zalbelor.model.http.RetrofitUtils;
import com.zalbelor.skymonitoring.floatwindow.FloatWindowService;
import com.zalbelor.skymonitoring.floatwindow.FloatWindowSmallView;
import com.zalbelor.skymonitoring.model.NetworkEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okio.Buffer;
import stubserver.StubServer;
import xiaofei.library.hermeseventbus.HermesEventBus;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README monitoring command (run alone with -Dtest=MonitorCommand): does a host app's part for
 * the monitoring tool. It starts the app as StartCommand does, on the server stand-in, starts the
 * tool (its FloatWindowService, then its main screen through the float window, on its network tab),
 * reports each request the app makes on HermesEventBus as a NetworkEvent, opens
 * -Dstart.route=telvovan://app/&lt;path&gt; if given, and comes back to the tool. It prints the
 * screens: the app's, the float window's figures and the tool's network list; then it stops the tool.
 */
@RunWith(RobolectricTestRunner.class)
public class MonitorCommand {

    @Test
    public void start() throws IOException {
        StubServer server = StubServer.start(0);
        // The route property defaults to the empty string, and run skips the route step when it
        // gets that value.
        run(server.baseUrl(), System.getProperty("start.route", ""));
        server.stop();
    }

    /** The command's steps against the server at host; gives the tool's network list. */
    public static List<String> run(String host, String route) {
        // The preference key and both named addresses all get the same host, so every client the
        // app builds sends its requests to the one server.
        AppStart.prefs().putValue("mm_host", host);
        AppStart.setAddress("TRACKER_BASE_URL", host);
        AppStart.setAddress("LASSO_BASE_URL", host);
        // This must happen before toMainScreen so that startup requests pass through report as
        // well. newBuilder keeps the client's existing interceptors and adds this one at network
        // level, where each request is seen as it is sent.
        RetrofitUtils.mClient = RetrofitUtils.mClient.newBuilder().addNetworkInterceptor(MonitorCommand::report).build();
        // The AppStart helpers append each screen they open to this list, so every print heading
        // shows the whole route up to that point.
        List<String> path = new ArrayList<>();
        Activity app = AppStart.toMainScreen(path);
        print(path, AppStart.texts(app));

        // create and then startCommand(0, 1) run the service's start path, which adds the float
        // window. The window is added later, which is why the next line polls for it.
        ServiceController<FloatWindowService> tool = Robolectric.buildService(FloatWindowService.class).create().startCommand(0, 1);
        AppStart.waitFor(() -> floatWindow() != null);
        // The float window's layout is read before it is tapped, so the size and position printed
        // are those it was first added with.
        WindowManager.LayoutParams figures = floatWindow().layoutParams;
        path.add("FloatWindowSmallView");
        print(path, AppStart.texts(floatWindow()));
        System.out.println("   " + figures.width + "x" + figures.height + " at " + figures.x + "," + figures.y);
        // The list read on this first visit is not printed or returned. Only the list read after
        // the route and the settle is used.
        toolNetworkList(path);
        if (!route.isEmpty()) {
            print(path, AppStart.texts(AppStart.route(app, route, path)));
        }
        // Gives the events posted during the route time to reach the tool before its list is read.
        AppStart.settle(20);
        List<String> list = toolNetworkList(path);
        print(path, list);
        tool.destroy();
        return list;
    }

    /** Taps the float window and the network tab of the tool's main screen it opens; gives the tab's texts. */
    private static List<String> toolNetworkList(List<String> path) {
        View window = floatWindow();
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart, make a tap at (10,10) inside the
        // window. The tap starts the tool's main screen, which getNextStartedActivity then takes
        // from the shadow's queue of started intents.
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        Intent main = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity tool = AppStart.open(main, path);
        // The tool's main screen is not on its network tab by default, so the tab is clicked and
        // the list is given time to fill before its texts are read.
        tool.findViewById(R.id.tv_net).performClick();
        AppStart.settle(5);
        return AppStart.texts(tool.findViewById(R.id.lv_net));
    }

    /**
     * Returns the first FloatWindowSmallView the shadow window manager holds, or null while there
     * is none, which is what run's waitFor polls on.
     */
    private static FloatWindowSmallView floatWindow() {
        WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
            if (view instanceof FloatWindowSmallView) {
                return (FloatWindowSmallView) view;
            }
        }
        return null;
    }

    /** Reports a request to the tool as a host app does: a NetworkEvent on HermesEventBus. */
    private static Response report(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        // The request is sent first, so the event can carry its response.
        Response response = chain.proceed(request);
        NetworkEvent event = new NetworkEvent();
        event.setRequestRULString(request.url().toString());
        // The request body is written into a separate Buffer, and readUtf8 then drains it. A
        // request without a body, such as a GET, reports the empty string.
        Buffer body = new Buffer();
        if (request.body() != null) {
            request.body().writeTo(body);
        }
        event.setRequestHTTPBody(body.readUtf8());
        event.setRequestAllHTTPHeaderFields(request.headers().toString());
        // peekBody copies the whole body without consuming it, so the response returned below
        // still has its body unread for the app.
        event.setResponseMIMEType(response.peekBody(Long.MAX_VALUE).string());
        HermesEventBus.getDefault().post(event);
        return response;
    }

    private static void print(List<String> path, List<String> texts) {
        // Each block starts with "== " and the path joined by " > ", and every text follows on its
        // own line, indented three spaces.
        System.out.println("== " + String.join(" > ", path));
        for (String text : texts) {
            System.out.println("   " + text);
        }
    }
}
