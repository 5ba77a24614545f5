/*
 * Shows a web page inside the app with a title bar and back button. The title and URL come from
 * the launching intent's extras under the two EXTRA_ keys. The WebView runs JavaScript, supports
 * pinch zoom, cancels loads on certificate errors and, on a load error, is hidden in favour of an
 * error placeholder. The back button closes the screen.
 */
package com.baidu.superroot;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldato.optimizer.wrapper.b;

public class WebBrowserActivity extends BaseActivity implements View.OnClickListener {

    public static final String EXTRA_WEBVIEW_TITLE = "webview_title";
    public static final String EXTRA_WEBVIEW_URL = "webview_url";

    private String mTitle;
    private String mUrl;

    private WebView mWebView;
    private LinearLayout mErrorLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_webbrowser);

        Intent intent = getIntent();
        Bundle extras = b.a(intent);
        // Both values must be supplied by the caller under these exact keys; mUrl is loaded as
        // given.
        mTitle = extras.getString(EXTRA_WEBVIEW_TITLE);
        mUrl = extras.getString(EXTRA_WEBVIEW_URL);

        TextView tv = (TextView) findViewById(R.id.tab_top_sigle_tv);
        tv.setText(mTitle);

        mErrorLayout = (LinearLayout) findViewById(R.id.error_placeholder);

        findViewById(R.id.title_back_layout).setOnClickListener(this);

        initWebView();
    }

    @SuppressLint({ "NewApi", "SetJavaScriptEnabled" })
    private void initWebView() {
        mWebView = (WebView) findViewById(R.id.webview);

        mWebView.setVisibility(View.VISIBLE);
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 证书无效时不继续加载
                handler.cancel();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // The WebView is swapped for the error layout, and nothing in this class shows the
                // WebView again.
                mWebView.setVisibility(View.GONE);
                mErrorLayout.setVisibility(View.VISIBLE);
            }

        });

        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);

        // 设置出现缩放工具
        webSettings.setBuiltInZoomControls(true);

        // setDisplayZoomControls exists only from Honeycomb on; there it hides the on-screen zoom
        // buttons while pinch zoom stays enabled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webSettings.setDisplayZoomControls(false);
        }

        mWebView.loadUrl(mUrl);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // Only the title bar's back area is handled; any other clicked view is ignored.
        case R.id.title_back_layout:
            finish();
            break;

        default:
            break;
        }
    }
}
