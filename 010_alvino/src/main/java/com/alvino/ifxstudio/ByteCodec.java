package com.alvino.ifxstudio;

import java.io.UnsupportedEncodingException;

/**
 * Turns the text of a secured settings file into the bytes stored on disk and
 * back: each byte is combined with the key, repeated (no key: kept as it is).
 */
public class ByteCodec {

    public static Object toBytes(Object value) {
        if (value instanceof byte[]) {
            return value;
        }
        try {
            return String.valueOf(value).getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            return String.valueOf(value).getBytes();
        }
    }

    public static Object encode(Object bytes, byte[] key) {
        return apply((byte[]) bytes, key);
    }

    public static Object decode(byte[] data, byte[] key) {
        return apply(data, key);
    }

    private static byte[] apply(byte[] data, byte[] key) {
        byte[] result = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            result[i] = key == null || key.length == 0 ? data[i] : (byte) (data[i] ^ key[i % key.length]);
        }
        return result;
    }
}
