package app.ui.request;

import e.b.a.g_2;

public class AppRequestBuilder<TranscodeType> extends g_2<TranscodeType> implements Cloneable {


    /**
     * clone() delegates to d_5() and casts the result to this builder type.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return (AppRequestBuilder<TranscodeType>) super.d_5();
    }

    @Override
    public g_2 d_5() {
        return (AppRequestBuilder<TranscodeType>) super.d_5();
    }

    /**
     * Passes null for all four parent constructor arguments.
     */
    protected AppRequestBuilder() {
        super(null, null, null, null);
    }
}
