/*
 * Drives HomePresenter against the server that Content starts, with a callback that only counts
 * successes and failures, and also runs ResponseTransformer on hand-made answers. Each load is
 * fired and then waited for by polling the counters, after which the presenter's thumbnails or
 * dailyBean are read.
 */
package e.j.a.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belrirel.coloring.Content;
import com.belrirel.coloring.RxjavaRetrofit.Exception.ApiException;
import com.belrirel.coloring.RxjavaRetrofit.response.Response2;
import com.belrirel.coloring.RxjavaRetrofit.response.ResponseTransformer;

import java.util.ArrayList;

import io.reactivex.Observable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.net.rx.DefaultSchedulerProvider;

@RunWith(RobolectricTestRunner.class)
public class HomePresenterTest {

    private int successes;
    private int failures;
    private HomePresenter presenter;

    @Before
    public void setUp() throws Exception {
        // Called before the presenter is built so that the server is up when the loads begin.
        Content.server();
        presenter = new HomePresenter(new PlaceholderModel(), new DataCallback() {
            @Override
            public void getDataSuccess() {
                successes++;
            }

            @Override
            public void getDataFail() {
                failures++;
            }
        }, DefaultSchedulerProvider.getInstance());
    }

    @Test
    public void aCategoryComesInPagesOfTwenty() throws Exception {
        presenter.loadCategory("5ba31dc7fe401a000102994c", 0);
        Content.waitFor(() -> successes == 1);
        assertEquals(20, presenter.thumbnails.size());
        assertEquals("new-1", presenter.thumbnails.get(0).getId());

        presenter.loadCategory("5ba31dc7fe401a000102994c", 1);
        Content.waitFor(() -> successes == 2);
        // Page 1 holds items new-21 onward, 5 of them, and thumbnails now holds just that page
        // rather than all 25 loaded so far.
        assertEquals(5, presenter.thumbnails.size());
        assertEquals("new-21", presenter.thumbnails.get(0).getId());
        assertEquals(0, failures);
    }

    @Test
    public void anUnknownCategoryFails() throws Exception {
        // An unknown category is reported through the failure callback, not as an exception.
        presenter.loadCategory("no-such-category", 0);
        Content.waitFor(() -> failures == 1);
        assertEquals(1, failures);
        assertEquals(0, successes);
    }

    @Test
    public void aFailedAnswerEndsWithItsCodeWhateverItsData() {
        Response2<Object> noData = new Response2<>();
        noData.code = 3;
        noData.message = "no such page";
        // Codes 3 and 4 both end in an ApiException carrying that code, whether data is null or an
        // empty list, in either transformer.
        Observable.just(noData).compose(ResponseTransformer.handlePaintList()).test()
                .assertError(e -> e instanceof ApiException && ((ApiException) e).getCode() == 3);
        Response2<Object> listData = new Response2<>();
        listData.code = 4;
        listData.data = new ArrayList<>();
        Observable.just(listData).compose(ResponseTransformer.handleDaily()).test()
                .assertError(e -> e instanceof ApiException && ((ApiException) e).getCode() == 4);
    }

    @Test
    public void theDailyPicturesRunBackFromTheDayAsked() throws Exception {
        presenter.loadDaily(0);
        Content.waitFor(() -> successes == 1);
        // Asking for day 0 yields one picture and a tomorrow value.
        assertEquals(1, presenter.dailyBean.getPaintList().size());
        assertTrue(presenter.dailyBean.getTomorrow() != null);
    }
}
