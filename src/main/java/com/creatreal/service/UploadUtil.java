/*
 * Each uploadFile call starts its own thread, which builds a multipart body by hand: two text
 * fields, then the file part, then the closing boundary. The response body is read for both
 * success and error statuses. The outcome, or the exception's message, goes to the handler in one
 * message that also echoes the caller's values.
 */
package com.creatreal.service;

import android.content.Context;
import android.os.Message;

import com.zaldavan.CrownSDKWrapper;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/**
 * Uploads an image as multipart/form-data on a background thread, then posts IMG_UPLOAD_FINISH with
 * {callback_param, img_key, img_rect, code, result} to CrownSDKWrapper.getHandler().
 */
public class UploadUtil {
    /**
     * Fixed when the class loads, so every request from this process uses the same boundary
     * string.
     */
    private static final String BOUNDARY = "----CrownUpload" + System.currentTimeMillis();
    private static UploadUtil mInstance = null;

    public static UploadUtil getInstance() {
        if (mInstance == null) {
            mInstance = new UploadUtil();
        }
        return mInstance;
    }

    public void uploadFile(Context context, final String img_key, final String img_path, final String callback_param,
                           final String img_rect, final String server_url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map result = new HashMap();
                result.put("callback_param", callback_param);
                result.put("img_key", img_key);
                result.put("img_rect", img_rect);
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(server_url).openConnection();
                    conn.setDoOutput(true);
                    conn.setRequestMethod("POST");
                    conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
                    try (DataOutputStream out = new DataOutputStream(conn.getOutputStream())) {
                        writeField(out, "img_key", img_key);
                        writeField(out, "img_rect", img_rect);
                        File file = new File(img_path);
                        // The file part is written inline because its bytes are copied straight
                        // from disk after the header; its filename is the last component of the
                        // path.
                        out.writeBytes("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\""
                                + file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n");
                        Files.copy(file.toPath(), out);
                        // The trailing -- after the boundary ends the multipart body.
                        out.writeBytes("\r\n--" + BOUNDARY + "--\r\n");
                    }
                    int status = conn.getResponseCode();
                    // For status 400 and above getInputStream throws, so the error stream is read
                    // instead; it can be null, hence the check below.
                    InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    if (in != null) {
                        byte[] buffer = new byte[8192];
                        for (int n; (n = in.read(buffer)) > 0; ) {
                            body.write(buffer, 0, n);
                        }
                        in.close();
                    }
                    conn.disconnect();
                    // Only 200 counts as success (code 0). Any other status, such as 201 or 500,
                    // gives code 1, and its body is still reported.
                    result.put("code", status == HttpURLConnection.HTTP_OK ? "0" : "1");
                    result.put("result", body.toString("UTF-8"));
                }
                catch (Exception e) {
                    result.put("code", "1");
                    // String.valueOf turns a null message into the text null rather than failing.
                    result.put("result", String.valueOf(e.getMessage()));
                }
                Message.obtain(CrownSDKWrapper.getHandler(), CrownSDKWrapper.IMG_UPLOAD_FINISH, CommonUtil.packJson(result)).sendToTarget();
            }
        }).start();
    }

    private static void writeField(DataOutputStream out, String name, String value) throws java.io.IOException {
        // Each text part is a boundary line, a Content-Disposition header naming the field, a
        // blank line, the UTF-8 value and a CRLF.
        out.writeBytes("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + name + "\"\r\n\r\n");
        out.write(value.getBytes("UTF-8"));
        out.writeBytes("\r\n");
    }
}
