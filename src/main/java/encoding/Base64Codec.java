package encoding;

import java.util.Base64;

/** Base64 text of uploaded images and video frames. */
public final class Base64Codec {
    private Base64Codec() {
    }

    /** The standard Base64 alphabet with padding and no line breaks, as ASCII bytes. */
    public static byte[] encode(byte[] data) {
        return Base64.getEncoder().encode(data);
    }
}
