/*
 * Success handler that stores the emitted TimestampBean on the presenter and then signals success.
 * Any other emitted type throws ClassCastException.
 */
package e.j.a.presenter;

import com.belrirel.coloring.bean.TimestampBean;
import io.reactivex.functions.Consumer;

public class TimestampConsumer  implements Consumer {
    public final HomePresenter presenter;

    public TimestampConsumer(HomePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(Object object) throws Exception {
        presenter.timestampBean = (TimestampBean) object;
        presenter.view.getDataSuccess();
    }
}
