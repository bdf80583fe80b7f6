package com.lanrelor.reunion.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.os.Looper;

import com.lanrelor.reunion.core.listener.ReunionProcessListener;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class FileUtilsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private HttpServer server;
    private final byte[] body = new byte[100_000];
    private final List<String> events = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        for (int i = 0; i < body.length; i++) {
            body[i] = (byte) i;
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/app.apk", exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.createContext("/missing.apk", exchange -> {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private void download(String name, File target) throws Exception {
        String url = "http://localhost:" + server.getAddress().getPort() + "/" + name;
        FileUtils.downloadFile(url, target.getPath(), new ReunionProcessListener() {
            @Override
            public void onProcess(int process) {
                events.add("process " + process);
            }

            @Override
            public void onFailed(String reason) {
                events.add("failed");
            }

            @Override
            public void onSuccess() {
                events.add("success");
            }
        });
        long deadline = System.currentTimeMillis() + 10_000;
        while (!events.contains("success") && !events.contains("failed") && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void savesTheBodyIntoNewFolders_reportingProgressUpTo100_thenSuccess() throws Exception {
        File target = new File(folder.getRoot(), "gaia/temp/app.apk");

        download("app.apk", target);

        assertEquals("success", events.get(events.size() - 1));
        assertEquals("process 100", events.get(events.size() - 2));
        assertArrayEquals(body, Files.readAllBytes(target.toPath()));
    }

    @Test
    public void reportsFailure_andWritesNoFile_whenTheServerAnswers404() throws Exception {
        File target = new File(folder.getRoot(), "missing.apk");

        download("missing.apk", target);

        assertEquals(1, events.size());
        assertEquals("failed", events.get(0));
        assertFalse(target.exists());
    }
}
