/*
 * Runs one image request at a time. openCamera or openPhoto store the caller's callback_param and
 * img_key in shared fields and start an activity for result, and the activity forwards its answers
 * here. A camera request without permission first asks for it and is retried from
 * onRequestPermissionsResult with the same stored values. onActivityResult writes the image to a
 * timestamped cache file and posts its path. init must run before any request, as every request
 * uses m_activity.
 */
package com.creatreal.service;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Message;
import android.provider.MediaStore;

import com.zaldavan.CrownSDKWrapper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/**
 * Takes a photo with the camera or picks one from the gallery, writes it to a file in the
 * activity's cache and posts IMG_PICK_FINISH with {callback_param, img_key, img_path} to
 * CrownSDKWrapper.getHandler().
 */
public class ImagePicker {
    private static final int REQUEST_CAMERA = 3001;
    private static final int REQUEST_PHOTO = 3002;
    private static final int REQUEST_CAMERA_PERMISSION = 3003;

    private static ImagePicker mInstance = null;
    private Activity m_activity = null;
    /**
     * Set by each request and read when its result arrives; a newer request overwrites the values
     * of one still pending.
     */
    private String m_callback_param = "";
    private String m_img_key = "";

    public static ImagePicker getInstance() {
        if (mInstance == null) {
            mInstance = new ImagePicker();
        }
        return mInstance;
    }

    public void init(Activity activity) {
        m_activity = activity;
    }

    //拍照 没有相机权限时先申请
    public void openCamera(String callback_param, String img_key) {
        m_callback_param = callback_param;
        m_img_key = img_key;
        if (m_activity.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            m_activity.requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
            return;
        }
        m_activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
    }

    //从相册选取
    public void openPhoto(String callback_param, String img_key) {
        m_callback_param = callback_param;
        m_img_key = img_key;
        m_activity.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_PHOTO);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // A denial, or an empty result from a cancelled dialog, ends the request with no callback.
        if (requestCode == REQUEST_CAMERA_PERMISSION && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openCamera(m_callback_param, m_img_key);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes, cancelled pickers and null data are ignored, and no callback is
        // posted for them.
        if ((requestCode != REQUEST_CAMERA && requestCode != REQUEST_PHOTO) || resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        // Named by the current time in milliseconds plus .jpg, so results get separate files
        // unless two land in the same millisecond.
        File file = new File(m_activity.getCacheDir(), System.currentTimeMillis() + ".jpg");
        try {
            if (requestCode == REQUEST_CAMERA) {
                // The capture intent names no output location, so the picture comes back as a
                // Bitmap under the data extra and is re-encoded here at JPEG quality 100.
                Bitmap bitmap = (Bitmap) data.getExtras().get("data");
                try (OutputStream out = new FileOutputStream(file)) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                }
            }
            else {
                try (InputStream in = m_activity.getContentResolver().openInputStream(data.getData())) {
                    // Copies the picked content byte for byte; Files.copy fails if the target
                    // already exists.
                    Files.copy(in, file.toPath());
                }
            }
        }
        catch (Exception e) {
            // A failed write posts nothing, so the caller gets no callback.
            e.printStackTrace();
            return;
        }
        //
        Map result = new HashMap();
        result.put("callback_param", m_callback_param);
        result.put("img_key", m_img_key);
        result.put("img_path", file.getAbsolutePath());
        Message.obtain(CrownSDKWrapper.getHandler(), CrownSDKWrapper.IMG_PICK_FINISH, CommonUtil.packJson(result)).sendToTarget();
    }
}
