/*
 * Lets the user type feedback and posts it as a form, together with the device id, to the feedback
 * server; a second button opens the list of received replies. send runs the blocking OkHttp call
 * on the io scheduler and handles the result on the main thread. On success it sets
 * IS_COMMIT_FEEDBACK, shows a toast and closes the screen. Any failure, whether thrown or a
 * non-2xx reply, shows the failure toast instead.
 */
package com.lorrelix.setting;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import androidx.annotation.Nullable;

import com.lorrelix.api.ApiClient;
import com.lorrelix.baselibrary.base.BaseActivity;
import com.lorrelix.baselibrary.base.BaseObserver;
import com.lorrelix.baselibrary.utils.PrefsUtil;
import com.lorrelix.baselibrary.utils.toast.ToastUtils;
import com.lorrelix.common.util.info.SystemInfo;
import com.lorrelix.softkeyboard.turkey.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

/** Sends a feedback text to the feedback server; the reply check then fetches its replies. */
public class FeedActivity extends BaseActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed);
        setTitle(R.string.feedback);
        EditText content = findViewById(R.id.feed_content);
        findViewById(R.id.feed_send).setOnClickListener(v -> {
            // The text is trimmed first, so blank or whitespace-only input sends nothing and shows
            // no message.
            String text = content.getText().toString().trim();
            if (!TextUtils.isEmpty(text)) {
                send(text);
            }
        });
        findViewById(R.id.feed_list).setOnClickListener(v -> startActivity(new Intent(this, FeedListActivity.class)));
    }

    private void send(String text) {
        Request request = new Request.Builder().url("https://ime.vendor.example/api/feedback")
                .post(new FormBody.Builder().add("device_id", SystemInfo.getDeviceId(this)).add("content", text).build()).build();
        Observable.fromCallable(() -> {
                    // try-with-resources closes the response. isSuccessful is true only for 2xx
                    // codes, so a 500 reply, for example, yields false rather than an error.
                    try (Response response = ApiClient.getOkHttpClient().newCall(request).execute()) {
                        return response.isSuccessful();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Boolean>() {
                    @Override
                    public void onNext(Boolean sent) {
                        if (sent) {
                            PrefsUtil.putBoolean(FeedActivity.this, "IS_COMMIT_FEEDBACK", true);
                            ToastUtils.showToast(FeedActivity.this, R.string.feedback_sent);
                            finish();
                        } else {
                            // A rejected reply goes through the same error path, so both failure
                            // cases show one toast and the screen stays open for another try.
                            onError(null);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showToast(FeedActivity.this, R.string.feedback_failed);
                    }
                });
    }
}
