package app.ui.request;

import e.b.a.h_2;

public class DefaultRequestBuilder extends h_2 {

    /**
     * Passes null for all four parent constructor arguments; protected, so only subclasses or this
     * package can construct it.
     */
    protected DefaultRequestBuilder() {
        super(null, null, null, null);
    }
}
