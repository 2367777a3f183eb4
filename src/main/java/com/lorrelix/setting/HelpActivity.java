/*
 * Shows a help page in a WebView under a toolbar titled with the keyboard's name. A remote-config
 * flag chooses which of two pages loads, and the back key steps through the page history before it
 * closes the screen.
 */
package com.lorrelix.setting;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.lorrelix.api.RemoteConfig;
import com.lorrelix.baselibrary.base.BaseActivity;
import com.lorrelix.baselibrary.widgets.LorrelixToolbar;
import com.lorrelix.ime.font.FontManager;
import com.lorrelix.softkeyboard.turkey.R;

public class HelpActivity extends BaseActivity {
    private WebView mWebView;
    private ProgressBar progressBar;
    private LorrelixToolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.event);

        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(com.lorrelix.areatype.R.string.ime_name));
        toolbar.setTitleTypeface(FontManager.getInstance().getTypeface());
        toolbar.setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        progressBar = findViewById(R.id.progressbar);
        mWebView = findViewById(R.id.wv);
        // The remote flag picks between the two help pages.
        if (RemoteConfig.getInstance().isOwnHelpPage()) {
            mWebView.loadUrl("https://help.example/help");
        } else {
            mWebView.loadUrl("https://docs.google.com/document/d/EXAMPLE_DOCUMENT_ID");
        }
        mWebView = findViewById(R.id.wv);
        // Returning false keeps link navigation inside this WebView rather than passing it to
        // another app.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }
        });


        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back moves through the page history first; only when there is no history does the
        // default handling close the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mWebView != null && mWebView.canGoBack()) {
                mWebView.goBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
