/*
 * Error handler for timestamp loads that ignores the throwable and reports failure to the
 * presenter's view. It leaves timestampBean unchanged.
 */
package e.j.a.presenter;

import io.reactivex.functions.Consumer;

public class TimestampFailConsumer  implements Consumer {
    public final HomePresenter presenter;

    public TimestampFailConsumer(HomePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(Object object) throws Exception {
        presenter.view.getDataFail();
    }
}
