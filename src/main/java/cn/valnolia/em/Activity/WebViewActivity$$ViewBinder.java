/*
 * Fills WebViewActivity's header and WebView fields from their resource ids, and unbind sets both
 * back to null. Binding must happen before the activity uses either field.
 */
package cn.valnolia.em.Activity;

import android.view.View;

import butterknife.ButterKnife;

import com.valnolia.lm.R;

public class WebViewActivity$$ViewBinder<T extends WebViewActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mh_header_web, "field 'mHeader'");
    target.mHeader = finder.castView(view, R.id.mh_header_web, "field 'mHeader'");
    // Both lookups are required, so a layout without web_layout fails binding, with the error
    // naming the mWebView field.
    view = finder.findRequiredView(source, R.id.web_layout, "field 'mWebView'");
    target.mWebView = finder.castView(view, R.id.web_layout, "field 'mWebView'");
  }

  @Override public void unbind(T target) {
    target.mHeader = null;
    target.mWebView = null;
  }
}
