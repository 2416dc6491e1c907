/*
 * Drives ImageUpdate against a local BackendServer and checks the counts its listener reports and
 * the state it leaves on each UploadFiles. Each test starts a fresh server and points UrlConstant
 * at its base URL. It then builds UploadFiles that each carry a ProgressImageView, and runs the
 * update through a helper that polls the main looper until the listener reports nothing left. The
 * server has to start before UrlConstant is configured, because the URL is only known once start
 * returns.
 */
package com.taltalio.inquiry.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.taltalio.inquiry.bean.UploadFiles;
import com.taltalio.inquiry.constant.UrlConstant;
import com.taltalio.inquiry.weight.ProgressImageView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class ImageUpdateTest {

    private BackendServer backend;
    private String baseUrl;
    /**
     * Robolectric's application context; every ProgressImageView and the ImageUpdate are built on
     * it.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void startBackend() throws Exception {
        backend = new BackendServer();
        // start returns the base URL that the tests later match remote paths against.
        baseUrl = backend.start();
        UrlConstant.setDefaultConfig(baseUrl, "app", "secret", "plat");
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    private UploadFiles file(String path) {
        UploadFiles file = new UploadFiles();
        file.setPath(path);
        // Each file gets its own view because the tests read progress and error state back from
        // it.
        file.setProgressImageView(new ProgressImageView(context));
        return file;
    }

    /** Runs the update until its listener reports nothing left to upload; returns the last counts. */
    private int[] update(List<UploadFiles> files) throws Exception {
        // A one-slot array lets the lambda store the latest counts while staying effectively
        // final; it stays null until the listener first fires, and null is returned if it never
        // does.
        int[][] counts = new int[1][];
        new ImageUpdate(context).update(files, (total, success, failure, unUpdate) ->
                counts[0] = new int[]{total, success, failure, unUpdate});
        // Polls at most 500 rounds of 10 ms, about five seconds, idling the main looper each round
        // so callbacks posted there run; it stops once the fourth count, unUpdate, reaches 0.
        for (int i = 0; i < 500 && (counts[0] == null || counts[0][3] > 0); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return counts[0];
    }

    @Test
    public void uploadsEachFileAndSetsItsRemoteUrl() throws Exception {
        List<UploadFiles> files = new ArrayList<>();
        List<byte[]> contents = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            File image = File.createTempFile("image" + i, ".jpg");
            contents.add(("image " + i).getBytes());
            Files.write(image.toPath(), contents.get(i));
            files.add(file(image.getPath()));
        }

        // Both files upload: total 2, success 2, failure 0, unUpdate 0.
        assertArrayEquals(new int[]{2, 2, 0, 0}, update(files));
        for (int i = 0; i < 2; i++) {
            UploadFiles file = files.get(i);
            assertTrue(file.getRemotePath(), file.getRemotePath().startsWith(baseUrl + "/files/"));
            // Reads the uploaded file back from the server to show the bytes sent match the temp
            // file's.
            try (InputStream in = new URL(file.getRemotePath()).openStream()) {
                assertArrayEquals(contents.get(i), in.readAllBytes());
            }
            // A finished upload leaves the view's progress equal to its total.
            assertEquals(file.getProgressImageView().getTotalProgress(), file.getProgressImageView().getProgress());
        }
    }

    @Test
    public void uploadedFilesAreNotSentAgainAndAMissingFileFails() throws Exception {
        // Status "1" with a remote path marks the file as already uploaded, so its empty local
        // path is never needed.
        UploadFiles history = file("");
        history.setStatus("1");
        history.setRemotePath(baseUrl + "/files/history.jpg");
        UploadFiles missing = file(new File(context.getCacheDir(), "missing.jpg").getPath());

        // The history file counts as a success without being sent, and the never-created file
        // counts as a failure, giving 2 total, 1 success, 1 failure.
        assertArrayEquals(new int[]{2, 1, 1, 0}, update(Arrays.asList(history, missing)));
        assertEquals(baseUrl + "/files/history.jpg", history.getRemotePath());
        assertTrue(missing.getProgressImageView().isError());
    }
}
