/*
 * Exercises the image paths end to end under Robolectric. doPhoto and doCamera go through the
 * picker and return a path in an ImagePickCallback script. doUpload posts to a local HTTP server
 * and reports through ImageUploadCallback. Saving to the gallery writes under QP in external
 * storage only once the application holds write access. jpeg makes the small input image the tests
 * share.
 */
package com.zaldavan;

import static com.zaldavan.CrownActivityTest.js;
import static com.zaldavan.CrownActivityTest.payload;
import static com.zaldavan.CrownActivityTest.start;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ImageTest {
    static File jpeg(File dir) throws Exception {
        File file = new File(dir, "in.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // 4 by 3 pixels, so a width of 4 can be checked after saving.
            Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    @Test
    public void doPhotoCopiesThePickedImageAndReportsItsPath() throws Exception {
        CrownActivity activity = start();
        File picked = jpeg(activity.getFilesDir());
        CrownSDKWrapper.getInstance().doPhoto("cb-1", "avatar");
        ShadowActivity.IntentForResult gallery = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        // A file URI lets the content resolver open the picked file directly.
        shadowOf(activity).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        JSONObject result = payload("ImagePickCallback");
        assertEquals("cb-1 avatar", result.getString("callback_param") + " " + result.getString("img_key"));
        // The cached copy must match the picked bytes exactly, since the gallery path copies
        // rather than re-encodes.
        assertArrayEquals(Files.readAllBytes(picked.toPath()), Files.readAllBytes(new File(result.getString("img_path")).toPath()));
    }

    @Test
    public void doCameraAsksForTheCameraThenTakesThePhotoOnceGranted() throws Exception {
        CrownActivity activity = start();
        CrownSDKWrapper.getInstance().doCamera("cb-2", "selfie");
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, request.requestedPermissions);
        // Without permission the camera is not started: the only recorded activity is the
        // permission dialog, and the next one is null.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        shadowOf(activity).grantPermissions(Manifest.permission.CAMERA);
        // Granting alone does not retry; delivering the result makes the picker reopen the camera
        // with the stored cb-2 and selfie.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(5, 7, Bitmap.Config.ARGB_8888)));
        JSONObject result = payload("ImagePickCallback");
        assertEquals("selfie", result.getString("img_key"));
        // A height of 7, from the 5 by 7 bitmap, shows the saved JPEG is the returned picture.
        assertEquals(7, BitmapFactory.decodeFile(result.getString("img_path")).getHeight());
    }

    static JSONObject upload(CrownActivity activity, String img_path, String url) throws Exception {
        // Clears earlier scripts so the poll below cannot match a previous upload's callback.
        ShadowLog.clear();
        CrownSDKWrapper.getInstance().doUpload("k1", img_path, "cb-3", "0,0,4,3", url);
        // The upload runs on its own thread, so this polls up to 100 times at 50 ms, about five
        // seconds, draining the main looper each time.
        for (int i = 0; i < 100 && !js().contains("ImageUploadCallback"); i++) {
            Thread.sleep(50);
        }
        return payload("ImageUploadCallback");
    }

    @Test
    public void doUploadPostsTheFileWithItsFieldsAndReportsTheAnswerOrTheError() throws Exception {
        CrownActivity activity = start();
        File image = jpeg(activity.getFilesDir());
        byte[] bytes = Files.readAllBytes(image.toPath());
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/up", exchange -> {
            // ISO-8859-1 maps each byte to one char, so the JPEG bytes can be searched for in the
            // body text.
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
            boolean whole = body.contains(new String(bytes, StandardCharsets.ISO_8859_1))
                    && body.contains("name=\"img_key\"\r\n\r\nk1\r\n") && body.contains("name=\"img_rect\"\r\n\r\n0,0,4,3\r\n");
            // The server answers 200 either way; its body says whether all three parts arrived
            // intact, so the test expects stored.
            byte[] answer = (whole ? "stored" : "broken").getBytes();
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
        try {
            JSONObject result = upload(activity, image.getPath(), "http://127.0.0.1:" + server.getAddress().getPort() + "/up");
            assertEquals("0 stored cb-3 k1 0,0,4,3", result.getString("code") + " " + result.getString("result") + " "
                    + result.getString("callback_param") + " " + result.getString("img_key") + " " + result.getString("img_rect"));
        }
        finally {
            server.stop(0);
        }
        // Nothing is expected to listen on loopback port 1, so the connection fails and the error
        // is reported as code 1.
        assertEquals("1", upload(activity, image.getPath(), "http://127.0.0.1:1/up").getString("code"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void saveToGalleryWritesAJpegUnderQpOnlyWithWriteAccess() throws Exception {
        CrownActivity activity = start();
        CrownSDKWrapper wrapper = CrownSDKWrapper.getInstance();
        wrapper.setSaveToGalleryPath(jpeg(activity.getFilesDir()).getPath());
        File qp = new File(wrapper.getExStorage(), "QP");
        // Reporting a grant for request 2001 is not enough while the application lacks the
        // permission, so no QP folder appears.
        activity.onRequestPermissionsResult(2001, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertFalse(qp.exists());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.onRequestPermissionsResult(2001, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        File[] saved = qp.listFiles();
        assertEquals(1, saved.length);
        // Saved files are named by digits followed by .jpg.
        assertTrue(saved[0].getName().matches("\\d+\\.jpg"));
        assertEquals(4, BitmapFactory.decodeFile(saved[0].getPath()).getWidth());

        wrapper.setSaveToGalleryPath(new File(activity.getFilesDir(), "gone.jpg").getPath());
        // A missing source file saves nothing, so QP still holds one file.
        wrapper.doSaveImageToGallery();
        assertEquals(1, qp.listFiles().length);
    }
}
