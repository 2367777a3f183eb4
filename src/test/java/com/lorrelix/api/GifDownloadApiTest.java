/*
 * Downloads a GIF through GifDownloadApi against a test server rule and checks both the bytes and
 * the progress reports.
 */
package com.lorrelix.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.liulishuo.okdownload.DownloadTask;
import com.lorrelix.server.ServerRule;
import com.lorrelix.util.download.DownloadListener;

import okhttp3.ResponseBody;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GifDownloadApiTest {
    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void gifDownloadReportsProgressToTheEnd() throws Exception {
        List<Long> progress = new ArrayList<>();
        DownloadListener listener = new DownloadListener() {
            @Override
            protected void onStarted(DownloadTask task) {
            }

            @Override
            public void onProgress(DownloadTask task, long currentOffset, long totalLength) {
                // Multiplying before dividing keeps the integer percentage exact, e.g. 512 of 2048
                // bytes gives 25, where dividing first would give 0.
                progress.add(currentOffset * 100 / totalLength);
            }

            @Override
            protected void onCompleted(DownloadTask task) {
            }

            @Override
            protected void onError(DownloadTask task, Exception e) {
            }
        };
        // blockingFirst waits for the first emitted body, and all its bytes are read.
        byte[] gif = GifDownloadApi.INSTANCE.download("https://media.tenor.example/files/gif/confetti.gif", listener)
                .map(ResponseBody::bytes).blockingFirst();
        assertArrayEquals(Files.readAllBytes(Paths.get("src/test/resources/server/files/gif/confetti.gif")), gif);
        // More than one report and a final 100 show that progress was reported along the way and
        // to the end.
        assertTrue(progress.size() > 1);
        assertEquals(Long.valueOf(100), progress.get(progress.size() - 1));
    }
}
