/*
 * A TextItem with null text and zero size, made by subclasses or code in this package.
 */
package app.model.base;

public class EmptyTextItem extends TextItem {

    protected EmptyTextItem() {
        super(null, 0f);
    }
}
