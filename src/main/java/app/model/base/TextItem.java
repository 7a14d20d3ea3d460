/*
 * Holds a text and a float size in public final fields set once by the constructor.
 */
package app.model.base;

public abstract class TextItem {
    public final CharSequence text;
    public final float size;

    public TextItem(CharSequence text, float size) {
        this.text = text;
        this.size = size;
    }
}
