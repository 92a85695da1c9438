/*
 * Shows a web page in an in-app WebView, taking its heading and address from the launching
 * Intent's "title" and "url" extras.
 */
package com.rensalia.sdsendimg.Activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.rensalia.sdsendimg.R;

public class WebViewActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        ((TextView) findViewById(R.id.id_title)).setText(getIntent().getStringExtra("title"));
        WebView webView = (WebView) findViewById(R.id.id_web);
        // Links open inside this screen rather than in a browser.
        webView.setWebViewClient(new WebViewClient());
        // The client is set before loading, so links followed from this first page stay in the
        // WebView too.
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
