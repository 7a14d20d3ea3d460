package app.model.bundle;

import android.os.Bundle;

import app.model.base.TextItem;

public class BundledTextItem extends TextItem {

    public final String key;
    public final Bundle extras;

    /**
     * Stores the given Bundle reference itself, so later changes to it show through here.
     */
    public BundledTextItem(CharSequence text, float size, String key, Bundle extras) {
        super(text, size);
        this.key = key;
        this.extras = extras;
    }
}
