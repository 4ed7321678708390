/*
 * Checks that CrownSDKWrapper reads channel and extra from a JSON entry in the signing block of
 * the file at the app's sourceDir, which the tests point at hand-built files. The first test
 * builds the smallest such file. The second expects null from a plain zip and an empty extra once
 * the file is missing.
 */
package com.zaldavan;

import static com.zaldavan.CrownActivityTest.start;
import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ChannelTest {
    @Test
    public void channelAndExtraComeFromTheSigningBlockOfTheInstalledApk() throws Exception {
        CrownActivity activity = start();
        byte[] json = "{\"channel\":\"store-7\",\"extra\":\"promo\"}".getBytes(StandardCharsets.UTF_8);
        // Counts the bytes after the leading size field: 8 for the entry length, 4 for the id, the
        // JSON, 8 for the trailing size and 16 for the magic. With the 37-byte JSON this is 73,
        // and the whole file is 73 + 8 + 22 = 103 bytes.
        long block_size = 8 + 4 + json.length + 8 + 16;
        ByteBuffer apk = ByteBuffer.allocate((int) block_size + 8 + 22).order(ByteOrder.LITTLE_ENDIAN);
        apk.putLong(block_size).putLong(4 + json.length).putInt(0x71777777).put(json).putLong(block_size);
        apk.put("APK Sig Block 42".getBytes(StandardCharsets.US_ASCII));
        int central_dir = apk.position();
        // The end record is zero except for the central directory offset, which is 81, just past
        // the magic where the block ends.
        apk.putInt(0x06054b50).putLong(0).putInt(0).putInt(central_dir).putShort((short) 0);
        File file = new File(activity.getCacheDir(), "channel.apk");
        Files.write(file.toPath(), apk.array());
        activity.getApplicationInfo().sourceDir = file.getPath();
        assertEquals("store-7", CrownSDKWrapper.getWalletChannel());
        assertEquals("promo", CrownSDKWrapper.getWalletExtraInfo());
    }

    @Test
    public void anApkWithoutTheBlockGivesNullAndAFailedReadGivesNoExtra() throws Exception {
        CrownActivity activity = start();
        File file = new File(activity.getCacheDir(), "plain.apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
            zip.putNextEntry(new ZipEntry("classes.dex"));
            zip.write(new byte[64]);
        }
        activity.getApplicationInfo().sourceDir = file.getPath();
        assertNull(CrownSDKWrapper.getWalletChannel());
        assertNull(CrownSDKWrapper.getWalletExtraInfo());
        activity.getApplicationInfo().sourceDir = file.getPath() + ".missing";
        assertEquals("", CrownSDKWrapper.getWalletExtraInfo());
    }
}
