package app.ui.request;

import e.b.a.l.i.i_2;
import e.b.a.p.f_2;

/**
 * Each override casts the parent's result to this type, so chained calls keep returning
 * AppRequestOptions.
 */
public final class AppRequestOptions extends f_2 implements Cloneable {

    @Override
    public f_2 c_4() {
        return (AppRequestOptions) super.c_4();
    }

    /**
     * clone() returns the c_4() result rather than calling Object.clone().
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return (AppRequestOptions) super.c_4();
    }

    public final AppRequestOptions apply(f_2 other) {
        return (AppRequestOptions) super.a(other);
    }

    public final AppRequestOptions transition(i_2 transitionFactory) {
        return (AppRequestOptions) super.e(transitionFactory);
    }

    public final AppRequestOptions skipMemoryCache(boolean skipMemoryCache) {
        return (AppRequestOptions) super.o(skipMemoryCache);
    }

}
