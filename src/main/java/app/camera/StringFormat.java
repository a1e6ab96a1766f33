package app.camera;

/**
 * Small conversions: the saved-state code of a media type, the result format of an image
 * download, and a text with a number in it.
 */
public final class StringFormat {
    private StringFormat() {
    }

    /** Saved-state code of a MediaThumbnail type: 1 for an image (type 2), 0 otherwise. */
    public static Integer encodeType(int mediaType) {
        return mediaType == 2 ? 1 : 0;
    }

    /**
     * Index of an ImageCallback's format: 1 (drawable) gives 0, 2 (bitmap) gives 1, 3 (raw bytes)
     * gives 2, anything else -1.
     */
    public static int typeOf(int format) {
        switch (format) {
            case 1:
                return 0;
            case 2:
                return 1;
            case 3:
                return 2;
            default:
                return -1;
        }
    }

    /** prefix, the number and suffix, e.g. ("(x", 3, ")") gives "(x3)". */
    public static String concat(String prefix, int number, String suffix) {
        return prefix + number + suffix;
    }
}
