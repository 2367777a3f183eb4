/*
 * Adds a search bar and recommended-word chips to the skin grid. Typing, the go button or a chip
 * sets a trimmed query and loads page 1. load runs the server lookup off the main thread and hands
 * the result to showPage, so paging and the empty view work as in the grid. Only one lookup is
 * live at a time: a new one disposes the previous one, and so does onDestroy. Found skins that
 * already have an info.json in their folder come back marked installed.
 */
package com.lorrelix.skin.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lorrelix.api.ApiClient;
import com.lorrelix.api.model.SkinSingleResp;
import com.lorrelix.baseapp.BaseApp;
import com.lorrelix.baseapp.GlEffectManager;
import com.lorrelix.skin.download.DownloadSkinPresenter;
import com.lorrelix.skin.download.SkinGridActivity;
import com.lorrelix.softkeyboard.skin.KeyboardSkinManager;
import com.lorrelix.softkeyboard.skin.Skin;
import com.lorrelix.softkeyboard.turkey.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/** Skin search: the recommended words, and the server's skins whose name or title holds the query. */
public class SkinSearchActivity extends SkinGridActivity {
    /**
     * Base address handed to the API call for every search page.
     */
    static final String SEARCH_URL = "https://skins.vendor.example/api/skin/search/";
    /**
     * Serves as the download presenter that the grid asks for through getPresenter.
     */
    private final SearchPresenter presenter = new SearchPresenter(this);
    private EditText input;
    /**
     * Read by load for page 1 and for every later load-more page, so paging stays on the last
     * search.
     */
    private String query = "";
    /**
     * The latest lookup; it is disposed before a new one starts and in onDestroy.
     */
    private Disposable request;

    public static void start(Context context) {
        Intent intent = new Intent(context, SkinSearchActivity.class);
        // A context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK to start an activity.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.skin_grid_title)).setText(R.string.skin_search_go);
        emptyView.setText(R.string.skin_search_empty);
        findViewById(R.id.skin_search_bar).setVisibility(View.VISIBLE);
        input = findViewById(R.id.skin_search_input);
        // Every editor action searches, whatever its actionId, and is consumed.
        input.setOnEditorActionListener((v, actionId, event) -> {
            search(input.getText().toString());
            return true;
        });
        findViewById(R.id.skin_search_go).setOnClickListener(v -> search(input.getText().toString()));
        ViewGroup words = findViewById(R.id.skin_search_words);
        words.setVisibility(View.VISIBLE);
        for (String word : SearchRecommendWordsKt.getSearchRecommendWords()) {
            TextView chip = new TextView(this);
            chip.setText(word);
            chip.setPadding(24, 12, 24, 12);
            // A chip fills the box with its word as well as searching for it.
            chip.setOnClickListener(v -> {
                input.setText(word);
                search(word);
            });
            words.addView(chip);
        }
    }

    private void search(String text) {
        // Surrounding spaces are dropped, e.g. "  cat " becomes "cat"; a blank query starts no
        // request and keeps the current results.
        query = text.trim();
        if (!query.isEmpty()) {
            load(1);
        }
    }

    @Override
    protected DownloadSkinPresenter getPresenter() {
        return presenter;
    }

    @Override
    protected void load(int page) {
        // The query is captured now, so a lookup already running keeps the text it was started
        // with.
        String q = query;
        // Disposing means a superseded page's answer is never delivered to showPage.
        if (request != null) {
            request.dispose();
        }
        // A failed lookup is shown as an empty page, which ends load-more, and on page 1 also
        // clears the list.
        request = Observable.fromCallable(() -> find(q, page))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(skins -> showPage(page, skins), e -> showPage(page, new ArrayList<>()));
    }

    /** A page of results, installed skins marked. */
    private static List<Skin> find(String q, int page) throws Exception {
        // Runs synchronously with execute(); this is safe only because load calls it on the io
        // scheduler.
        SkinSingleResp resp = ApiClient.getApi().getSkinDetail(SEARCH_URL, "turkey", 20, page, 153, q,
                ApiClient.getArea(), "com.lorrelix.softkeyboard.turkey", GlEffectManager.yearClass).execute().body();
        // A null body, a non-zero result code, or missing data or skins all give an empty list.
        List<Skin> skins = resp == null || resp.getResult() != 0 || resp.getData() == null || resp.getData().getSkins() == null
                ? new ArrayList<>() : resp.getData().getSkins();
        for (Skin skin : skins) {
            // A skin counts as installed when info.json exists in its skin folder.
            if (new File(KeyboardSkinManager.getSkinPath(BaseApp.instance, skin), "info.json").exists()) {
                skin.setInstalled(true);
            }
        }
        return skins;
    }

    @Override
    protected void onDestroy() {
        if (request != null) {
            request.dispose();
        }
        super.onDestroy();
    }
}
