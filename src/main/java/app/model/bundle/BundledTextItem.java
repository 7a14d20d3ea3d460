package app.model.bundle;

import android.os.Bundle;

import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;

/**
 * A tab of a fragment pager: its title, width, the fragment class and the fragment's arguments.
 */
public class BundledTextItem extends FragmentPagerItem {

    public final String key;
    public final Bundle extras;

    /**
     * Stores the given Bundle reference itself, so later changes to it show through here.
     */
    public BundledTextItem(CharSequence text, float size, String key, Bundle extras) {
        super(text, size, key, extras);
        this.key = key;
        this.extras = extras;
    }
}
