package app.net.rx;

import f.a.k;
import f.a.p;
import f.a.q;
import f.a.s;

public class RxSchedulerTransformer implements q {

    public final DefaultSchedulerProvider provider;

    public RxSchedulerTransformer(DefaultSchedulerProvider provider) {
        this.provider = provider;
    }

    /**
     * Subscribes upstream on one scheduler and observes on another, failing at once if that second
     * scheduler is null.
     */
    @Override
    public p a(k up) {
        k subscribed = up.subscribeOn(f.a.c0.a.b);
        s scheduler = f.a.w.a.a.a_4;
        if (scheduler == null) {
            throw new NullPointerException("scheduler == null");
        }
        return subscribed.observeOn(scheduler);
    }
}
