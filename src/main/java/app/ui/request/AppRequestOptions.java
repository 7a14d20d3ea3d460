/*
 * Glide RequestOptions subclass whose overrides delegate to the parent and cast its result back,
 * so chained option calls keep returning AppRequestOptions.
 */
package app.ui.request;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

public final class AppRequestOptions extends RequestOptions implements Cloneable {

    /**
     * clone() casts the parent's copy to this type.
     */
    @Override
    public AppRequestOptions clone() {
        return (AppRequestOptions) super.clone();
    }

    public final AppRequestOptions apply(RequestOptions other) {
        return (AppRequestOptions) super.apply(other);
    }

    /**
     * Passes the given strategy to diskCacheStrategy and returns the result as this type.
     */
    public final AppRequestOptions transition(DiskCacheStrategy transitionFactory) {
        return (AppRequestOptions) super.diskCacheStrategy(transitionFactory);
    }

    public final AppRequestOptions skipMemoryCache(boolean skipMemoryCache) {
        return (AppRequestOptions) super.skipMemoryCache(skipMemoryCache);
    }

}
