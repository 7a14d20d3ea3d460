package app.ui.request;

import com.bumptech.glide.RequestBuilder;

public class AppRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {

    /**
     * clone() casts the parent's copy to this builder type.
     */
    @Override
    public AppRequestBuilder<TranscodeType> clone() {
        return (AppRequestBuilder<TranscodeType>) super.clone();
    }

    /**
     * Passes null for all four parent constructor arguments.
     */
    protected AppRequestBuilder() {
        super(null, null, null, null);
    }
}
