/*
 * Error handler for thumbnail loads that drops the throwable and reports failure to the
 * presenter's view. It changes no presenter field.
 */
package e.j.a.presenter;

import io.reactivex.functions.Consumer;

public class ThumbnailFailConsumer  implements Consumer {
    public final HomePresenter presenter;

    public ThumbnailFailConsumer(HomePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(Object object) throws Exception {
        presenter.view.getDataFail();
    }
}
