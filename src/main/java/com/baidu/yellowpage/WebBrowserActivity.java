/*
 * Shows a single web page inside the app. The page address and a heading arrive as intent extras,
 * and onCreate fills in the heading and wires the back area. initWebView then sets up the WebView
 * and loads the page. A load failure swaps the WebView for an error placeholder, and tapping the
 * back area closes the screen.
 */
package com.baidu.yellowpage;

import android.annotation.SuppressLint;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldato.optimizer.base.BaseActivity;
import com.daldato.optimizer.ui.AppResources.IdResources;
import com.daldato.optimizer.ui.AppResources.LayoutResources;
import com.daldato.optimizer.wrapper.IntentHelper;

public class WebBrowserActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Extra keys that callers use to pass the top-bar title and the address to load.
     */
    public static final String EXTRA_TITLE = "webview_title";
    public static final String EXTRA_URL = "webview_url";

    private WebView mWebView;
    private String mTitle;
    private String mUrl;
    private LinearLayout mErrorLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(LayoutResources.activity_web_browser);

        // Both values are read once here; a key missing from the bundle leaves its field null.
        Bundle bundle = IntentHelper.getExtrasSafe(getIntent());
        mTitle = bundle.getString(EXTRA_TITLE);
        mUrl = bundle.getString(EXTRA_URL);

        TextView title = (TextView)findViewById(IdResources.tab_top_sigle_tv);
        title.setText(mTitle);
        // The placeholder is looked up before initWebView runs, because the error callback set up
        // there hides the page and shows this layout.
        mErrorLayout = (LinearLayout)findViewById(IdResources.error_placeholder);

        View backLayout = findViewById(IdResources.title_back_layout);
        backLayout.setOnClickListener(this);

        initWebView();
    }

    @SuppressLint({"NewApi", "SetJavaScriptEnabled"})
    private void initWebView() {
        mWebView = (WebView)findViewById(IdResources.webview);
        mWebView.setVisibility(View.VISIBLE);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate problem cancels the load instead of proceeding, so such a page
                // is not shown.
                handler.cancel();
            }
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // On a load error the page area is removed and the placeholder from onCreate is
                // shown in its place.
                mWebView.setVisibility(View.GONE);
                mErrorLayout.setVisibility(View.VISIBLE);
            }
        });
        WebSettings settings = mWebView.getSettings();
        // Scripts run and pinch zoom works, while the on-screen zoom buttons stay hidden.
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);

        mWebView.loadUrl(mUrl);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == IdResources.title_back_layout) {
            finish();
        }
    }
}
