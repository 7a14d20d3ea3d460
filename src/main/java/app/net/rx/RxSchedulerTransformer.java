/*
 * Raw ObservableTransformer that makes the upstream subscribe on RxJava's computation scheduler
 * and deliver its items on the Android main thread.
 */
package app.net.rx;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class RxSchedulerTransformer implements ObservableTransformer {

    public final DefaultSchedulerProvider provider;

    public RxSchedulerTransformer(DefaultSchedulerProvider provider) {
        this.provider = provider;
    }

    @Override
    public ObservableSource apply(Observable up) {
        Observable subscribed = up.subscribeOn(Schedulers.computation());
        Scheduler scheduler = AndroidSchedulers.mainThread();
        // A null main-thread scheduler fails at once with a message naming it.
        if (scheduler == null) {
            throw new NullPointerException("scheduler == null");
        }
        return subscribed.observeOn(scheduler);
    }
}
