/*
 * Two static string helpers; concat turns a null argument into the text "null".
 */
package common.text;

/**
 * Text joining for log and key lists.
 */
public class TextBuilder {

    public static StringBuilder builder(String start) {
        return new StringBuilder(start);
    }

    public static String concat(String first, String second) {
        return first + second;
    }
}
