/*
 * Glide RequestManager subclass whose only constructor passes null for every parent argument.
 */
package app.ui.request;

import com.bumptech.glide.RequestManager;

public class DefaultRequestBuilder extends RequestManager {

    protected DefaultRequestBuilder() {
        super(null, null, null, null);
    }
}
