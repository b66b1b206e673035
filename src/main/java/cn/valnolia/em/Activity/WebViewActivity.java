/*
 * Shows the privacy policy. onCreate sets the layout and binds the header and WebView, then sets
 * the header's title and back action, then loads a fixed page address into the WebView. The page
 * is loaded last because mWebView is null until ButterKnife.bind has run.
 */
package cn.valnolia.em.Activity;

import android.os.Bundle;
import android.webkit.WebView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.valnolia.em.base.BaseViewActivity;
import cn.valnolia.em.view.Myheader;

import com.valnolia.lm.R;

public class WebViewActivity extends BaseViewActivity {
    @Bind(R.id.mh_header_web)
    Myheader mHeader;
    @Bind(R.id.web_layout)
    WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        ButterKnife.bind(this);
        initTopBar();
        mWebView.loadUrl("http://203.0.113.10:8841/pricacy");
    }

    private void initTopBar() {
        // The header gets the back icon, no right icon (0) and the privacy-policy title; the left
        // action closes the page and the right action does nothing.
        mHeader.init(R.mipmap.commen_back_icon,0,"隐私政策", new Myheader.Action() {
            @Override
            public void leftActio() {
                finish();
            }

            @Override
            public void rightActio() {

            }
        });

    }
}
