/*
 * Success handler that stores the emitted PictureBean on the presenter and then signals success to
 * its view. Any other emitted type throws ClassCastException.
 */
package e.j.a.presenter;

import com.belrirel.coloring.bean.PictureBean;
import io.reactivex.functions.Consumer;

public class PictureConsumer  implements Consumer {
    public final HomePresenter presenter;

    public PictureConsumer(HomePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(Object object) throws Exception {
        presenter.pictureBean = (PictureBean) object;
        presenter.view.getDataSuccess();
    }
}
