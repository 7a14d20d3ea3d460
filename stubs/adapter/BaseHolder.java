/*
 * Stand-in for the banner library's page holder (com.youth.banner, not served here). A holder
 * keeps its page's root view in a public field named itemView, which the banner shows.
 */
package adapter;

import android.view.View;

import lib.bannerkit.view.holder.BannerClickListener;

public class BaseHolder implements BannerClickListener {

    public View getItemView() {
        try {
            return (View) getClass().getField("itemView").get(this);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(getClass().getName() + " has no public itemView", e);
        }
    }
}
