/*
 * Success handler for the featured request. It stores the FeaturedBean on the presenter, fills the
 * supplied FeaturedItem, logs the cover and signals success.
 */
package e.j.a.presenter;

import android.util.Log;

import app.featured.FeaturedItem;

import com.belrirel.coloring.bean.FeaturedBean;
import io.reactivex.functions.Consumer;

public class FeaturedConsumer  implements Consumer {
    public final HomePresenter presenter;
    public final FeaturedItem featuredItem;

    public FeaturedConsumer(HomePresenter presenter, FeaturedItem featuredItem) {
        this.presenter = presenter;
        this.featuredItem = featuredItem;
    }

    @Override
    public void accept(Object object) throws Exception {
        FeaturedBean response = (FeaturedBean) object;
        presenter.featuredBean = response;
        featuredItem.bean = response;
        featuredItem.label = response.getCover();
        // The item is published on the presenter only after its bean and its cover label are set,
        // so code that reads presenter.featuredItem finds it filled.
        presenter.featuredItem = featuredItem;
        Log.i("kook", "FeaturedBean:" + response.getCover());
        presenter.view.getDataSuccess();
    }
}
