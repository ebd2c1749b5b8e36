package sdk.thread;

import android.util.Base64;

/**
 * Base64 编解码（flags 同 android.util.Base64，2 = NO_WRAP）
 */
public final class Codec {
    public static byte[] decode(byte[] input, int flags) {
        return Base64.decode(input, flags);
    }

    public static String encodeToString(byte[] input, int flags) {
        return Base64.encodeToString(input, flags);
    }
}
