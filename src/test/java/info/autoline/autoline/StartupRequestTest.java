/*
 * Checks the startup request end to end against a local server: a good answer fills the known
 * domains, a body that is not a JSON array reaches the error listener, and stopping the screen
 * before the answer arrives keeps it from being delivered.
 */
package info.autoline.autoline;

import static info.autoline.autoline.TestSupport.idleUntil;
import static info.autoline.autoline.TestSupport.launch;
import static info.autoline.autoline.TestSupport.webView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import com.sun.net.httpserver.HttpServer;

import info.autoline.autoline.activity.main.MainActivity;
import info.autoline.autoline.activity.main.view.AutolineWebView;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import network.StartupRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import requestqueue.RequestQueue;

import server.StartupServer;

import storage.RequestQueueProvider;

@RunWith(RobolectricTestRunner.class)
public class StartupRequestTest {
    @Test
    public void startupHostsBecomeKnownDomains() throws Exception {
        HttpServer server = TestSupport.serve("stubs/server/startup.json");
        AutolineWebView webView = webView(launch(null));
        assertTrue(idleUntil(() -> !webView.getKnownDomains().isEmpty()));
        // Order and contents must match the served array exactly.
        assertEquals(List.of("marketplace.example", "www.marketplace.example"), webView.getKnownDomains());
        server.stop(0);
    }

    @Test
    public void failingAnswerReachesTheErrorListener() throws Exception {
        Path broken = Files.createTempFile("startup", ".json");
        // HTML makes the JSON array parse fail, so the error path runs instead of the success one.
        Files.writeString(broken, "<html>maintenance</html>");
        HttpServer server = TestSupport.serve(broken.toString());
        AutolineWebView webView = webView(launch(null));
        assertTrue(idleUntil(() -> !ShadowLog.getLogsForTag("MainActivity").isEmpty()));
        // The error is logged at ERROR under the tag MainActivity, and no hosts were added.
        assertEquals(Log.ERROR, ShadowLog.getLogsForTag("MainActivity").get(0).type);
        assertTrue(webView.getKnownDomains().isEmpty());
        server.stop(0);
    }

    @Test
    public void stopCancelsTheTaggedRequestBeforeDelivery() throws Exception {
        CountDownLatch release = new CountDownLatch(1);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The handler blocks until the latch opens, so the response cannot arrive before the
        // screen has stopped.
        server.createContext("/", exchange -> {
            try {
                release.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            // 15 is the exact byte length of the one-host array written next.
            exchange.sendResponseHeaders(200, 15);
            exchange.getResponseBody().write("[\"example.org\"]".getBytes());
            exchange.close();
        });
        server.start();
        // Points the request at this server; the property is read when the request is built.
        System.setProperty(StartupRequest.URL_PROPERTY, StartupServer.url(server));
        ActivityController<MainActivity> controller = TestSupport.start(null);
        // Stop comes before the latch opens, so any cancellation has to act while the request
        // still waits on the server.
        controller.pause().stop();
        release.countDown();
        RequestQueue queue = RequestQueueProvider.getInstance(RuntimeEnvironment.getApplication()).getRequestQueue();
        // The test locks on queue.b while checking it is empty, and waits until it is.
        assertTrue(idleUntil(() -> {
            synchronized (queue.b) {
                return queue.b.isEmpty();
            }
        }));
        // Even with the answer fully served, no host reached the web view.
        assertTrue(webView(controller.get()).getKnownDomains().isEmpty());
        server.stop(0);
    }
}
