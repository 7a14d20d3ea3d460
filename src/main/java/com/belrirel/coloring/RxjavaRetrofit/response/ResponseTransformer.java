/*
 * Builds RxJava transformers that turn server response wrappers into their payloads. Each
 * transformer first maps any upstream error through AppUtils.handleException, then flat-maps each
 * response. A nonzero code becomes an ApiException carrying the code and message, while code 0
 * emits the payload. handleResult emits Response data as it is. The Response2 variants serialize
 * the data back to JSON with Gson and parse it into a fixed bean type, which the unchecked cast
 * passes on as T. The function classes have private constructors, so they are created only inside
 * this class.
 */
package com.belrirel.coloring.RxjavaRetrofit.response;

import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;
import com.belrirel.coloring.RxjavaRetrofit.Exception.ApiException;
import com.belrirel.coloring.bean.DailyBean;
import com.belrirel.coloring.bean.FeaturedBean;
import com.belrirel.coloring.bean.PictureBean;
import com.belrirel.coloring.bean.ThumbnailBean;
import com.belrirel.coloring.bean.TimestampBean;

import app.common.util.AppUtils;

import e.j.a.adapter.model.SpecialTopicResponse;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.functions.Function;

import java.util.List;

public class ResponseTransformer {
    /**
     * onErrorResumeNext sits upstream of flatMap, so an ApiException raised in flatMap reaches the
     * subscriber without passing through handleException. A code-0 response with null data makes
     * Observable.just throw a NullPointerException.
     */
    public static <T> ObservableTransformer<Response<T>, T> handleResult() {
        return upstream -> upstream
                .onErrorResumeNext(new ErrorResumeFunction<>())
                .flatMap(new ResponseFunction<>());
    }

    /**
     * T must be List<ThumbnailBean>, and the data must be a map holding a "paintList" entry.
     */
    public static <T> ObservableTransformer<Response2<T>, T> handlePaintList() {
        return upstream -> upstream
                .onErrorResumeNext(new ErrorResumeFunction2<>())
                .flatMap(new PaintListFunction<>());
    }

    /**
     * This and the transformers below differ only in the bean the data is parsed into. The cast to T
     * is unchecked, so T must match that bean, e.g. DailyBean for `handleDaily`, or the subscriber
     * gets a ClassCastException.
     */
    public static <T> ObservableTransformer<Response2<T>, T> handlePicture() {
        return upstream -> upstream
                .onErrorResumeNext(new ErrorResumeFunction2<>())
                .flatMap(new PictureFunction<>());
    }

    public static <T> ObservableTransformer<Response2<T>, T> handleTimestamp() {
        return upstream -> upstream
                .onErrorResumeNext(new ErrorResumeFunction2<>())
                .flatMap(new TimestampFunction<>());
    }

    public static <T> ObservableTransformer<Response2<T>, T> handleDaily() {
        return upstream -> upstream
                .onErrorResumeNext(new ErrorResumeFunction2<>())
                .flatMap(new DailyFunction<>());
    }

    public static <T> ObservableTransformer<Response2<T>, T> handleSpecialTopics() {
        return upstream -> upstream
                .onErrorResumeNext(new ErrorResumeFunction2<>())
                .flatMap(new SpecialTopicsFunction<>());
    }

    public static <T> ObservableTransformer<Response2<T>, T> handleFeatured() {
        return upstream -> upstream
                .onErrorResumeNext(new ErrorResumeFunction2<>())
                .flatMap(new FeaturedFunction<>());
    }

    /**
     * Only the error is converted; the resumed stream emits no response, so the flatMap never runs
     * after an upstream failure.
     */
    public static class ErrorResumeFunction<T> implements Function<Throwable, ObservableSource<? extends Response<T>>> {
        private ErrorResumeFunction() {}

        @Override
        public ObservableSource<? extends Response<T>> apply(Throwable throwable) throws Exception {
            return Observable.error(AppUtils.handleException(throwable));
        }
    }

    public static class ResponseFunction<T> implements Function<Response<T>, ObservableSource<T>> {
        private ResponseFunction() {}

        @Override
        public ObservableSource<T> apply(Response<T> response) throws Exception {
            int code = response.getCode();
            String message = response.getMessage();
            // Code 0 is the only success value. For example, code 5 with message m is emitted as
            // an error ApiException(5, m).
            if (code == 0) {
                return Observable.just(response.getData());
            }
            return Observable.error(new ApiException(code, message));
        }
    }

    /**
     * Same conversion as ErrorResumeFunction, typed for Response2 streams.
     */
    public static class ErrorResumeFunction2<T> implements Function<Throwable, ObservableSource<? extends Response2<T>>> {
        private ErrorResumeFunction2() {}

        @Override
        public ObservableSource<? extends Response2<T>> apply(Throwable throwable) throws Exception {
            return Observable.error(AppUtils.handleException(throwable));
        }
    }

    public static class PaintListFunction<T> implements Function<Response2<T>, ObservableSource<T>> {
        private PaintListFunction() {}

        @Override
        public ObservableSource<T> apply(Response2<T> response) throws Exception {
            int code = response.getCode();
            String message = response.getMessage();

            // The code alone decides between the bean and `ApiException`; a failed response's
            // data, which may be null or no map, is not parsed.
            if (code != 0) {
                return Observable.error(new ApiException(code, message));
            }
            Gson gson = new Gson();
            // Only the "paintList" entry is kept. For example, data holding a paintList of two
            // objects plus other keys yields a two-element list. A missing entry serializes as
            // "null", so the parsed list is null and Observable.just throws. Data that is not a
            // LinkedTreeMap throws ClassCastException, which flatMap delivers as an error.
            String json = gson.toJson(((LinkedTreeMap) response.getData()).get("paintList"));
            List<ThumbnailBean> bean = gson.fromJson(json, new TypeToken<List<ThumbnailBean>>() {}.getType());
            return (ObservableSource<T>) Observable.just(bean);
        }
    }

    public static class PictureFunction<T> implements Function<Response2<T>, ObservableSource<T>> {
        private PictureFunction() {}

        @Override
        public ObservableSource<T> apply(Response2<T> response) throws Exception {
            int code = response.getCode();
            String message = response.getMessage();

            if (code != 0) {
                return Observable.error(new ApiException(code, message));
            }
            Gson gson = new Gson();
            // The whole data object is re-serialized, so its top-level fields must match
            // PictureBean. Gson ignores extra fields and leaves missing ones at their defaults.
            String json = gson.toJson(response.getData());
            PictureBean bean = gson.fromJson(json, new TypeToken<PictureBean>() {}.getType());
            return (ObservableSource<T>) Observable.just(bean);
        }
    }

    public static class TimestampFunction<T> implements Function<Response2<T>, ObservableSource<T>> {
        private TimestampFunction() {}

        @Override
        public ObservableSource<T> apply(Response2<T> response) throws Exception {
            int code = response.getCode();
            String message = response.getMessage();

            if (code != 0) {
                return Observable.error(new ApiException(code, message));
            }
            Gson gson = new Gson();
            // Null data serializes to "null", which parses to a null bean; Observable.just then
            // throws, and the subscriber gets that as an error.
            String json = gson.toJson(response.getData());
            TimestampBean bean = gson.fromJson(json, new TypeToken<TimestampBean>() {}.getType());
            return (ObservableSource<T>) Observable.just(bean);
        }
    }

    /**
     * Emits a DailyBean whatever T is declared to be.
     */
    public static class DailyFunction<T> implements Function<Response2<T>, ObservableSource<T>> {
        private DailyFunction() {}

        @Override
        public ObservableSource<T> apply(Response2<T> response) throws Exception {
            int code = response.getCode();
            String message = response.getMessage();

            if (code != 0) {
                return Observable.error(new ApiException(code, message));
            }
            Gson gson = new Gson();
            String json = gson.toJson(response.getData());
            DailyBean bean = gson.fromJson(json, new TypeToken<DailyBean>() {}.getType());
            return (ObservableSource<T>) Observable.just(bean);
        }
    }

    public static class SpecialTopicsFunction<T> implements Function<Response2<T>, ObservableSource<T>> {
        private SpecialTopicsFunction() {}

        @Override
        public ObservableSource<T> apply(Response2<T> response) throws Exception {
            int code = response.getCode();
            String message = response.getMessage();

            if (code != 0) {
                return Observable.error(new ApiException(code, message));
            }
            Gson gson = new Gson();
            String json = gson.toJson(response.getData());
            // SpecialTopicResponse is parsed from the data object itself, not from a field inside
            // it.
            SpecialTopicResponse bean = gson.fromJson(json, new TypeToken<SpecialTopicResponse>() {}.getType());
            return (ObservableSource<T>) Observable.just(bean);
        }
    }

    public static class FeaturedFunction<T> implements Function<Response2<T>, ObservableSource<T>> {
        private FeaturedFunction() {}

        @Override
        public ObservableSource<T> apply(Response2<T> response) throws Exception {
            int code = response.getCode();
            String message = response.getMessage();

            if (code != 0) {
                return Observable.error(new ApiException(code, message));
            }
            Gson gson = new Gson();
            String json = gson.toJson(response.getData());
            // A malformed payload makes Gson throw inside flatMap, so it reaches the subscriber as
            // an error without passing through handleException.
            FeaturedBean bean = gson.fromJson(json, new TypeToken<FeaturedBean>() {}.getType());
            return (ObservableSource<T>) Observable.just(bean);
        }
    }
}
