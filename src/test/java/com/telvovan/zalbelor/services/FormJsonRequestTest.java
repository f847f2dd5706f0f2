/*
 * Checks that NetRequest's requests send their fields as a url-encoded form. One test points the
 * app's host preference at a local HttpServer and calls requestCd. The other builds a
 * MobileRequest and reads its body without sending it. The server's handler records method, path,
 * Content-Type and body as one string in a queue that the test thread polls.
 */
package com.telvovan.zalbelor.services;

import android.os.Handler;
import android.os.Looper;

import com.android.volley.Request;
import com.sun.net.httpserver.HttpServer;
import com.telvovan.zalbelor.preferences.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The old layer's requests: their getParams() fields go out as a url-encoded form body. */
@RunWith(RobolectricTestRunner.class)
public class FormJsonRequestTest {

    @Test
    public void requestCdPostsTheMobileAsAFormToTheSetHost() throws Exception {
        BlockingQueue<String> got = new ArrayBlockingQueue<>(4);
        // Port 0 binds a free port, which is read back from getAddress() when the host is built.
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", ex -> {
            // This runs on the server's thread; the queue hands the recorded line to the test
            // thread.
            got.add(ex.getRequestMethod() + " " + ex.getRequestURI().getPath() + " "
                    + ex.getRequestHeaders().getFirst("Content-Type") + " "
                    + new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            // 2 is the byte length of the {} body written next.
            ex.sendResponseHeaders(200, 2);
            ex.getResponseBody().write("{}".getBytes(StandardCharsets.UTF_8));
            ex.close();
        });
        server.start();
        try {
            // The host preference is written before the request is made, so the request goes to
            // this server.
            AppPreferences.getInstance(RuntimeEnvironment.getApplication())
                    .putValue("mm_host", "http://localhost:" + server.getAddress().getPort() + "/");
            NetRequest net = new NetRequest(RuntimeEnvironment.getApplication());
            net.accessToken = "tok";
            net.requestCd(new Handler(Looper.getMainLooper()), "13800000000", "pw");
            // Waits up to 10 s; a null after a timeout makes the assertion below fail.
            String sent = got.poll(10, TimeUnit.SECONDS);
            assertTrue(sent, sent.startsWith("POST /requestCd application/x-www-form-urlencoded"));
            assertTrue(sent, sent.contains("mobile=13800000000") && sent.contains("at=tok"));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void fieldsAreUrlEncodedAndNullFieldsLeftOut() {
        NetRequest net = new NetRequest(RuntimeEnvironment.getApplication());
        net.accessToken = null;
        MobileRequest request = new MobileRequest(net, Request.Method.POST, "http://localhost/x", null,
                response -> { }, error -> { }, "138 0000&1");
        // With accessToken null no at field appears. "138 0000&1" is encoded with the space as +
        // and & as %26, giving mobile=138+0000%261.
        assertEquals("mobile=138+0000%261", new String(request.getBody(), StandardCharsets.UTF_8));
    }
}
