/*
 * Runs one GIF search at a time as a blocking Retrofit call inside Observable.fromCallable on an
 * IO thread, then delivers either the result list or an error message to the callback on the
 * Android main thread. Before it starts, search disposes the subscription kept in the static
 * pending field, so an older query's result is not delivered once a newer search has begun. reset
 * does only that disposal and can also be called on its own.
 */
package com.lorrelix.pic.tenor;

import com.lorrelix.api.ApiClient;
import com.lorrelix.api.model.SearchResult;
import com.lorrelix.api.model.TenorResp;

import java.util.Collections;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import retrofit2.Response;

/** GIF search against the Tenor API, one query at a time. */
public class TenorUtil {
    static final String SEARCH_URL = "https://api.tenor.example/v1/search";
    /**
     * Shared by every caller, so starting a search from anywhere cancels the one started before
     * it.
     */
    private static Disposable pending;

    public interface Callback {
        void onResults(List<SearchResult> results);

        void onFailure(String message);
    }

    /** Searches, dropping any earlier query still running; the callback runs on the main thread. */
    public static void search(String query, Callback callback) {
        reset();
        pending = Observable.fromCallable(() -> {
            // Blocking execute() is acceptable here because fromCallable runs on the
            // Schedulers.io() thread chosen below.
            Response<TenorResp<SearchResult>> response = ApiClient.getService().searchTenorGifs(SEARCH_URL,
                    Collections.singletonMap("media_filter", "minimal"), query, 30, "0").execute();
            // Retrofit leaves body() null for non-2xx responses, so a status such as 429 becomes
            // the failure message "HTTP 429".
            if (response.body() == null) {
                throw new java.io.IOException("HTTP " + response.code());
            }
            List<SearchResult> results = response.body().getResults();
            // RxJava 2 treats a null from fromCallable as an error, so a response without results
            // goes to onResults as an empty list, not to onFailure.
            return results == null ? Collections.<SearchResult>emptyList() : results;
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback::onResults, e -> callback.onFailure(e.getMessage()));
    }

    public static void reset() {
        if (pending != null) {
            pending.dispose();
            pending = null;
        }
    }
}
