/*
 * General RxJava error handler that logs a fixed error line, without any detail from the
 * throwable, and then reports failure to the presenter's view.
 */
package e.j.a.presenter;

import android.util.Log;
import io.reactivex.functions.Consumer;

public class ErrorConsumer  implements Consumer {
    public final HomePresenter presenter;

    public ErrorConsumer(HomePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(Object object) throws Exception {
        Log.e("kook", "error");
        presenter.view.getDataFail();
    }
}
