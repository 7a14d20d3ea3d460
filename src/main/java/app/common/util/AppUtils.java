package app.common.util;

/**
 * The app's shared helpers: one class for every AppUtils name the code imports.
 */
public class AppUtils {

    /**
     * The picture's type as the content API writes it: "colored" pictures take their colours
     * from a coloured artwork (2), every other type has flat colours (1).
     */
    public static int toColorType(String type) {
        return "colored".equals(type) ? 2 : 1;
    }

    /**
     * "wallpaper" pictures are tall (2), every other size is square (1).
     */
    public static int toSizeType(String size) {
        return "wallpaper".equals(size) ? 2 : 1;
    }
}
