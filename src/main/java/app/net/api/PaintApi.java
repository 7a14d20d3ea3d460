/*
 * Retrofit service for the paint content API, created by RetrofitClient.getPaintApi from the
 * Retrofit that configure last built, so configure must run first. Each method returns an RxJava
 * Observable that makes the GET on subscription and emits the Gson-parsed body, wrapped in
 * Response2 except for categories.
 */
package app.net.api;

import com.belrirel.coloring.RxjavaRetrofit.response.Response;
import com.belrirel.coloring.RxjavaRetrofit.response.Response2;
import com.belrirel.coloring.bean.CategoryEntity;
import com.belrirel.coloring.bean.DailyBean;
import com.belrirel.coloring.bean.FeaturedBean;
import com.belrirel.coloring.bean.PictureBean;
import com.belrirel.coloring.bean.ThumbnailBean;
import com.belrirel.coloring.bean.TimestampBean;


import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface PaintApi {

    @GET
    Observable<Response2<TimestampBean>> getTimestamp(@Url String url);

    @GET
    Observable<Response2<PictureBean>> getPicture(@Url String url);

    /**
     * The path joins the base URL and each argument becomes a query pair, e.g. limit "20", offset
     * 0, day 3 give paints?limit=20&offset=0&day=3&...; limit is a String here but an int in
     * getFeatured.
     */
    @GET("paints")
    Observable<Response2<List<ThumbnailBean>>> getThumbnails(@Query("limit") String limit, @Query("offset") int offset,
                                                    @Query("day") int day, @Query("groupNumber") String groupNumber,
                                                    @Query("contain_colored") String containColored);

    @GET
    Observable<Response2<FeaturedBean>> getFeatured(@Url String url, @Query("offset") int offset,
                                           @Query("limit") int limit);

    @GET("daily")
    Observable<Response2<DailyBean>> getDaily(@Query("day") int day, @Query("limit") int limit,
                                     @Query("offset") int offset, @Query("groupNumber") String groupNumber);


    /**
     * The only endpoint whose body is parsed into Response rather than Response2.
     */
    @GET("paintCategory")
    Observable<Response<List<CategoryEntity>>> getCategories(@Query("groupNumber") String groupNumber);
}
