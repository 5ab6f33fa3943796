package org.cocos2dx.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Cocos2dxDownloaderTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private HttpServer server;
    private String base;

    @Before
    public void startServer() throws Exception {
        Cocos2dxEngine.clear();
        // Port 0 lets the system pick a free port; base is then built from the port actually
        // bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            byte[] body = ("body of " + path).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/octet-stream");
            // Every path gets "body of " plus the path as its body; /missing gets that same body
            // with status 404.
            exchange.sendResponseHeaders(path.equals("/missing") ? 404 : 200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /** Runs the main looper, where the handlers report, until each task has finished. */
    private List<String> finished(int tasks) throws Exception {
        // Runs up to 600 rounds of 50 ms, about 30 seconds. Each round runs the callbacks posted
        // to the main looper, where the handlers report, and then counts the finished events.
        for (int i = 0; i < 600; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            List<String> received = Cocos2dxEngine.received();
            if (received.stream().filter(event -> event.startsWith("downloadFinished")).count() == tasks) {
                return received;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("unfinished: " + Cocos2dxEngine.received());
    }

    @Test
    public void downloadsToAFileAndToMemoryReachTheEngine() throws Exception {
        File saved = new File(folder.getRoot(), "level.json");
        Cocos2dxDownloader downloader = new Cocos2dxDownloader(3);
        downloader.createTask(1, base + "/level.json", saved.getPath());
        downloader.createTask(2, base + "/data", null);
        List<String> received = finished(2);
        // Task 1 finishes with code 0 and a null error and data, since its body went to the file.
        assertTrue(received.contains("downloadFinished 3 1 0 null null"));
        assertEquals("body of /level.json", new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8));
        // The temporary path given to the task, the save path plus .tmp, is not left behind.
        assertFalse(new File(saved.getPath() + ".tmp").exists());
        // Keeps only the events of downloader 3, task 2.
        List<String> memory = received.stream().filter(event -> event.matches("\\w+ 3 2( .*)?")).toList();
        // "body of /data" is 8 + 5 = 13 bytes, so the one progress event reports 13 for the chunk,
        // for the total so far and for the whole.
        assertEquals(List.of("downloadStarted 3 2", "downloadProgress 3 2 13 13 13", "downloadFinished 3 2 0 null body of /data"), memory);
    }

    @Test
    public void failuresFinishWithACodeAndTheErrorsText() throws Exception {
        int closedPort;
        // Binding a socket and then closing it gives a port nothing listens on, so a connection
        // there is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        Cocos2dxDownloader downloader = new Cocos2dxDownloader(3);
        downloader.createTask(1, base + "/missing", null);
        downloader.createTask(2, "http://127.0.0.1:" + closedPort + "/data", null);
        downloader.createTask(3, base + "/level.json", new File(folder.getRoot(), "no/such/dir/level.json").getPath());
        List<String> received = finished(3);
        // The 404 is kept as the code, and the error text is the exception's toString.
        assertTrue(received.toString(), received.contains("downloadFinished 3 1 404 cz.msebera.android.httpclient.client.HttpResponseException: status code: 404, reason phrase: Not Found null"));
        // A refused connection has no status, so onFailure turns the 0 into -1.
        assertTrue(received.toString(), received.stream().anyMatch(event -> event.matches("downloadFinished 3 2 -1 .*Connect.*refused.* null")));
        // The save directory does not exist, so the write fails without a status and also finishes
        // with -1.
        assertTrue(received.toString(), received.stream().anyMatch(event -> event.matches("downloadFinished 3 3 -1 java.io.FileNotFoundException: .* null")));
    }
}
