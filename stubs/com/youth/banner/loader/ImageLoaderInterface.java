/*
 * Stand-in for the banner library's page binder (com.youth.banner, not served here): makes a
 * holder for a page and binds one item into it.
 */
package com.youth.banner.loader;

import android.content.Context;
import android.view.ViewGroup;

public interface ImageLoaderInterface<H> {

    void displayImage(int position, Context context, Object data, H holder);

    H onCreateViewHolder(ViewGroup parent, Context context);
}
