// Replacement for the channel reader, which no registry here serves: it reads the channel block
// (id 0x71777777, a JSON object) from the APK Signing Block of the installed APK. Null when the APK
// has no such block or entry; a read that fails throws IllegalStateException.
package com.meituan.android.walle;

import android.content.Context;

import org.json.JSONObject;

import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

public final class WalleChannelReader {
    private static final int CHANNEL_BLOCK_ID = 0x71777777;
    private static final String MAGIC = "APK Sig Block 42";

    public static String getChannel(Context context) {
        return get(context, "channel");
    }

    public static String get(Context context, String key) {
        try (RandomAccessFile apk = new RandomAccessFile(context.getApplicationInfo().sourceDir, "r")) {
            String json = readChannelBlock(apk);
            return json == null ? null : new JSONObject(json).optString(key, null);
        }
        catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String readChannelBlock(RandomAccessFile apk) throws Exception {
        // The end of central directory record: 22 bytes and a comment of up to 65535 bytes.
        long length = apk.length();
        int tail = (int) Math.min(length, 22 + 65535);
        ByteBuffer end = read(apk, length - tail, tail);
        int eocd = -1;
        for (int i = tail - 22; i >= 0 && eocd < 0; i--) {
            if (end.getInt(i) == 0x06054b50 && (end.getShort(i + 20) & 0xffff) == tail - 22 - i) {
                eocd = i;
            }
        }
        if (eocd < 0) {
            return null;
        }
        // The signing block ends just before the central directory: size (8), magic (16).
        long central_dir = end.getInt(eocd + 16) & 0xffffffffL;
        if (central_dir < 32) {
            return null;
        }
        ByteBuffer footer = read(apk, central_dir - 24, 24);
        if (!MAGIC.equals(new String(footer.array(), 8, 16, StandardCharsets.US_ASCII))) {
            return null;
        }
        long block_size = footer.getLong(0);
        // Pairs of (length 8, id 4, value) between the leading size field and the footer.
        ByteBuffer pairs = read(apk, central_dir - block_size, (int) (block_size - 24));
        while (pairs.remaining() >= 12) {
            long pair_length = pairs.getLong();
            int id = pairs.getInt();
            int value_length = (int) (pair_length - 4);
            if (id == CHANNEL_BLOCK_ID) {
                return new String(pairs.array(), pairs.position(), value_length, StandardCharsets.UTF_8);
            }
            pairs.position(pairs.position() + value_length);
        }
        return null;
    }

    private static ByteBuffer read(RandomAccessFile apk, long offset, int size) throws Exception {
        byte[] bytes = new byte[size];
        apk.seek(offset);
        apk.readFully(bytes);
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    }
}
