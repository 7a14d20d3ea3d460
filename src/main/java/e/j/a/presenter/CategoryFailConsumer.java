/*
 * RxJava error handler that ignores the throwable and reports failure to the presenter's view.
 */
package e.j.a.presenter;

import io.reactivex.functions.Consumer;

public class CategoryFailConsumer  implements Consumer {
    public final HomePresenter presenter;

    public CategoryFailConsumer(HomePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(Object object) throws Exception {
        presenter.view.getDataFail();
    }
}
