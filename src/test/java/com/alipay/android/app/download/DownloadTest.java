/*
 * Tests the downloader against a local HttpServer that serves 20000 fixed random bytes at /file.
 * The server honours a Range header by its digits and records every Range it receives. When the
 * status field is not 200, it answers with that code and no body. Each test drives one or two
 * downloads through download and checks the listener's result, the file contents and the recorded
 * ranges.
 */
package com.alipay.android.app.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The downloader against a server on 127.0.0.1 that the test starts. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
    final byte[] body = new byte[20000];
    /**
     * Records "null" for a request without a Range header. It is copy-on-write because server
     * threads add to it while the test thread reads.
     */
    final List<String> ranges = new CopyOnWriteArrayList<>();
    volatile int status = 200;
    HttpServer server;
    ExecutorService executor = Executors.newCachedThreadPool();
    File file;
    volatile String result;

    @Before
    public void serve() throws Exception {
        // Seed 7 makes the body the same on every run.
        new Random(7).nextBytes(body);
        file = File.createTempFile("download", ".bin");
        // Port 0 lets the system choose a free port, read back through getAddress.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/file", exchange -> {
            String range = exchange.getRequestHeaders().getFirst("Range");
            ranges.add(String.valueOf(range));
            if (status != 200) {
                // A length of -1 sends the headers with no body.
                exchange.sendResponseHeaders(status, -1);
                exchange.close();
                return;
            }
            // Keeps only the digits, so "bytes=8000-" gives 8000 and the reply is a 206 with the
            // last 12000 bytes.
            int from = range == null ? 0 : Integer.parseInt(range.replaceAll("\\D", ""));
            exchange.sendResponseHeaders(range == null ? 200 : 206, body.length - from);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body, from, body.length - from);
            }
        });
        server.setExecutor(executor);
        server.start();
    }

    @After
    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    void download(boolean resume) throws Exception {
        a download = new a();
        download.a("http://127.0.0.1:" + server.getAddress().getPort() + "/file");
        download.b(file.getPath());
        download.a = resume;
        download.a(new c() {
            public void a() {
                result = "complete";
            }

            public void b() {
                result = "failed";
            }
        });
        download.a();
        // Polls for up to about 10 seconds. Each pass idles the main looper so messages posted to
        // the main thread are handled and the listener can be called.
        for (int i = 0; i < 1000 && result == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void downloadCompletes() throws Exception {
        download(false);
        assertEquals("complete", result);
        assertArrayEquals(body, Files.readAllBytes(file.toPath()));
    }

    @Test
    public void resumeFetchesOnlyTheRest() throws Exception {
        // Sets up a half-done download: the first 8000 bytes on disk and a progress file holding
        // 8000 then 20000, the two longs DownloadMonitor reads in that order.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(body, 0, 8000);
        }
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file.getPath() + ".tmp"))) {
            out.writeLong(8000);
            out.writeLong(body.length);
        }
        download(true);
        assertEquals("complete", result);
        // The saved length matches the server's 20000, so the progress is kept and the task asks
        // only for the rest.
        assertTrue(ranges.toString(), ranges.contains("bytes=8000-"));
        assertArrayEquals(body, Files.readAllBytes(file.toPath()));
    }

    @Test
    public void errorStatusFailsAResumeAndAPlainDownload() throws Exception {
        status = 404;
        download(true);
        assertEquals("failed", result);
        // Only one request, without a Range header, reaches the server before the failure is
        // reported.
        assertEquals(Arrays.asList("null"), ranges);
        // Cleared so the second download's result cannot be mistaken for the first's.
        result = null;
        download(false);
        assertEquals("failed", result);
    }
}
