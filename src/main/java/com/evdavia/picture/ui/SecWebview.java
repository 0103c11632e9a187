/*
 * The starting Intent must carry "title" and "url" extras, which fill the title bar and the
 * WebView. JavaScript is switched on and the JsPlugin attached before the page loads, so page
 * scripts can call it from the start. Registering with AppManager lets AppExit close this screen,
 * and the back button finishes it.
 */
package com.evdavia.picture.ui;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.evdavia.picture.R;
import com.evdavia.picture.app.AppManager;
import com.evdavia.picture.ui.common.JsPlugin;
import com.evdavia.picture.ui.common.UIHelper;

/**
 * 内置浏览器：标题栏加网页，网页通过 jsPlugin 调用 JsPlugin
 */
public class SecWebview extends Activity {
    private static final String JS_NAME = "jsPlugin";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sec_webview);
        AppManager.getAppManager().addActivity(this);

        findViewById(R.id.user_info_back).setOnClickListener(UIHelper.finish(this));
        ((TextView) findViewById(R.id.sec_title)).setText(getIntent().getStringExtra("title"));

        WebView webView = (WebView) findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new JsPlugin(webView, this), JS_NAME);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
