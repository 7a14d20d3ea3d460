/*
 * Loads paged daily and per-category picture data from the paint API and hands the results to a
 * DataCallback view. Each load first configures the shared RetrofitClient with a base address,
 * builds the request and passes it through ResponseTransformer and the injected schedulers. On
 * success it stores the result in a public field and calls getDataSuccess; on error it calls
 * getDataFail. Separate consumer classes in this package fill the remaining result fields the same
 * way, and every subscription made here goes into one CompositeDisposable.
 */
package e.j.a.presenter;

import app.featured.FeaturedItem;
import app.net.RetrofitClient;
import app.net.rx.DefaultSchedulerProvider;
import app.net.rx.RxSchedulerTransformer;
import app.net.rx.SchedulerProvider;
import app.user.gift.GiftDayUtils;

import com.belrirel.coloring.RxjavaRetrofit.response.ResponseTransformer;
import com.belrirel.coloring.bean.CategoryEntity;
import com.belrirel.coloring.bean.DailyBean;
import com.belrirel.coloring.bean.FeaturedBean;
import com.belrirel.coloring.bean.PictureBean;
import com.belrirel.coloring.bean.ThumbnailBean;
import com.belrirel.coloring.bean.TimestampBean;

import java.util.List;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

public class HomePresenter {
    public PlaceholderModel homeModel;
    public DataCallback view;

    /**
     * The callbacks carry no data, so the view reads these fields after getDataSuccess to learn
     * what arrived.
     */
    public FeaturedItem featuredItem;
    public List<CategoryEntity> categories;
    public FeaturedBean featuredBean;
    public TimestampBean timestampBean;
    public List<ThumbnailBean> thumbnails;
    public DailyBean dailyBean;
    public PictureBean pictureBean;

    //RxJava
    public CompositeDisposable compositeDisposable;
    /**
     * Must be a DefaultSchedulerProvider, because both load methods cast it to that type.
     */
    public SchedulerProvider schedulerProvider;

    public HomePresenter(PlaceholderModel homeModel, DataCallback view, SchedulerProvider schedulerProvider) {
        super();
        this.homeModel = homeModel;
        this.view = view;
        this.schedulerProvider = schedulerProvider;
        compositeDisposable = new CompositeDisposable();
    }

    /**
     * Sends the count 20 and the offset scid * 20, so scid values 0, 1 and 2 send 0, 20 and 40.
     */
    public void loadDaily(int scid) {
        int alreadyDayCount = GiftDayUtils.getAlreadyDayCount();

        // Both load methods configure the same singleton with different base addresses, so in each
        // method configure runs before getPaintApi builds the request.
        RetrofitClient.getInstance().configure("https://api.coloring.example/paint/v1/", 1);

        Observable dataSource = RetrofitClient.getPaintApi().getDaily(alreadyDayCount, 20, scid * 20, "c")
                .compose(ResponseTransformer.handleDaily());
        Disposable disposable = dataSource.compose(new RxSchedulerTransformer((DefaultSchedulerProvider) schedulerProvider))
                .subscribe(
                        new Consumer() {
                            @Override
                            public void accept(Object o) throws Exception {
                                // The bean is stored before the callback so the view can read
                                // dailyBean inside getDataSuccess.
                                dailyBean = (DailyBean) o;
                                view.getDataSuccess();
                            }
                        }, new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        view.getDataFail();
                    }
                });
        // Collected so that all pending loads can be disposed together through
        // compositeDisposable.
        compositeDisposable.add(disposable);
    }

    /**
     * The category name is joined into the base path. The request sends the size as the string
     * "20", the offset scid * 20 and the day count plus 7, so 3 elapsed days send 10.
     */
    public void loadCategory(String category, int scid) {
        int alreadyDayCount = GiftDayUtils.getAlreadyDayCount();
        RetrofitClient.getInstance().configure("https://api.coloring.example/paint/v1/paintCategory/" + category + "/", 1);
        Observable dataSource = RetrofitClient.getPaintApi().getThumbnails("20", scid * 20, alreadyDayCount + 7, "c", "yes")
                .compose(ResponseTransformer.handlePaintList());
        Disposable disposable = dataSource.compose(new RxSchedulerTransformer((DefaultSchedulerProvider) schedulerProvider))
                .subscribe(
                        new Consumer() {
                            @Override
                            public void accept(Object o) throws Exception {
                                // Unchecked cast: a non-List emission throws here, but the element
                                // types are not checked.
                                thumbnails = (List<ThumbnailBean>) o;
                                view.getDataSuccess();
                            }
                        }, new Consumer() {
                            @Override
                            public void accept(Object o) throws Exception {
                                // The throwable is dropped, and thumbnails keeps whatever value it
                                // had before.
                                view.getDataFail();
                            }
                });
        compositeDisposable.add(disposable);
    }
}
