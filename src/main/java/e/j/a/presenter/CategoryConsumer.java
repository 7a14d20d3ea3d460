/*
 * RxJava success handler that stores the emitted list as the presenter's categories and then tells
 * the presenter's view that data arrived.
 */
package e.j.a.presenter;

import com.belrirel.coloring.bean.CategoryEntity;

import java.util.List;
import io.reactivex.functions.Consumer;

public class CategoryConsumer  implements Consumer {
    public final HomePresenter presenter;

    public CategoryConsumer(HomePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(Object object) throws Exception {
        presenter.categories = (List<CategoryEntity>) object;
        presenter.view.getDataSuccess();
    }
}
