/*
 * ButterKnife view binder for DnsConfigActivity: bind resolves five required views by id and casts
 * them into the activity's fields, and unbind sets those same fields back to null. The header uses
 * the id mh_header_dns_config, which the binders of the other two screens also look up.
 */
package cn.valnolia.em.Activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.ButterKnife;

import cn.valnolia.em.view.Myheader;

import com.valnolia.lm.R;

public class DnsConfigActivity$$ViewBinder<T extends DnsConfigActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup throws, naming its quoted field, if activity_dns_config lacks the id or the view
    // has a different type.
    view = finder.findRequiredView(source, R.id.mh_header_dns_config, "field 'mHeader'");
    target.mHeader = finder.castView(view, R.id.mh_header_dns_config, "field 'mHeader'");
    view = finder.findRequiredView(source, R.id.comfirm_btn_dns, "field 'comfirmBtn'");
    target.comfirmBtn = finder.castView(view, R.id.comfirm_btn_dns, "field 'comfirmBtn'");
    view = finder.findRequiredView(source, R.id.netAcountEv, "field 'EvNet'");
    target.EvNet = finder.castView(view, R.id.netAcountEv, "field 'EvNet'");
    view = finder.findRequiredView(source, R.id.remarkEv, "field 'EvRemark'");
    target.EvRemark = finder.castView(view, R.id.remarkEv, "field 'EvRemark'");
    view = finder.findRequiredView(source, R.id.layout_content, "field 'layoutContent'");
    target.layoutContent = finder.castView(view, R.id.layout_content, "field 'layoutContent'");
  }

  @Override
  public void unbind(T target) {
    target.mHeader = null;
    target.comfirmBtn = null;
    target.EvNet = null;
    target.EvRemark = null;
    target.layoutContent = null;
  }
}
