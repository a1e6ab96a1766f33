/*
 * Twelve 16:9 video resolution presets ordered from 320x180 up to 3840x2160, with static lookups
 * for each preset's width and height.
 */
package app.call;

public enum VideoQuality {
    SD_LOW, // 320x180
    SD, // 640x360
    HD_LOW, // 960x540
    HD,  // 1280x720
    FULL_HD_LOW, // 1440x810
    FULL_HD,  // 1920x1080
    U_HD_LOW_0, // 2240x1260
    U_HD_LOW_1, // 2560x1440
    U_HD_LOW_2, // 2880x1620
    U_HD_LOW_3, // 3200x1800
    U_HD_LOW_4, // 3520x1980
    U_HD;  // 3840x2160

    /**
     * Returns the preset's width in pixels, or 0 for null; the trailing 0 is reached only by a
     * constant without a case, and every listed constant has one.
     */
    public static int widthOf(final VideoQuality dimension) {
        if (dimension == null) return 0;
        switch (dimension) {
            case SD_LOW:
                return 320;
            case SD:
                return 640;
            case HD_LOW:
                return 960;
            case HD:
                return 1280;
            case FULL_HD_LOW:
                return 1440;
            case FULL_HD:
                return 1920;
            case U_HD_LOW_0:
                return 2240;
            case U_HD_LOW_1:
                return 2560;
            case U_HD_LOW_2:
                return 2880;
            case U_HD_LOW_3:
                return 3200;
            case U_HD_LOW_4:
                return 3520;
            case U_HD:
                return 3840;
        }

        return 0;
    }

    /**
     * Returns heights the same way; each pair keeps 16:9, e.g. HD gives 1280 by 720, and 1280 / 16
     * * 9 = 720.
     */
    public static int heightOf(final VideoQuality dimension) {
        if (dimension == null) return 0;
        switch (dimension) {
            case SD_LOW:
                return 180;
            case SD:
                return 360;
            case HD_LOW:
                return 540;
            case HD:
                return 720;
            case FULL_HD_LOW:
                return 810;
            case FULL_HD:
                return 1080;
            case U_HD_LOW_0:
                return 1260;
            case U_HD_LOW_1:
                return 1440;
            case U_HD_LOW_2:
                return 1620;
            case U_HD_LOW_3:
                return 1800;
            case U_HD_LOW_4:
                return 1980;
            case U_HD:
                return 2160;
        }

        return 0;
    }
}
