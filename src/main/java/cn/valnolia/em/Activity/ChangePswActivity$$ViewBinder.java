/*
 * ButterKnife view binder for ChangePswActivity: bind looks up six required views in the source by
 * resource id and casts each into the matching package-visible field on the activity, and unbind
 * nulls the same six fields. ButterKnife.bind(this) in the activity reaches this class, so the
 * field names and types here must match the activity's declarations.
 */
package cn.valnolia.em.Activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.ButterKnife;

import cn.valnolia.em.view.Myheader;

import com.valnolia.lm.R;

public class ChangePswActivity$$ViewBinder<T extends ChangePswActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView fails with the quoted field description when the id is absent from the
    // inflated layout, so every id used here must exist in activity_change_psw.
    View view;
    view = finder.findRequiredView(source, R.id.comfirmBtn_psw, "field 'comfirmBtn'");
    target.comfirmBtn = finder.castView(view, R.id.comfirmBtn_psw, "field 'comfirmBtn'");
    view = finder.findRequiredView(source, R.id.Evnew, "field 'newPsw'");
    target.newPsw = finder.castView(view, R.id.Evnew, "field 'newPsw'");
    view = finder.findRequiredView(source, R.id.EvOld, "field 'oldPsw'");
    target.oldPsw = finder.castView(view, R.id.EvOld, "field 'oldPsw'");
    view = finder.findRequiredView(source, R.id.Evcomfirm, "field 'repeatPsw'");
    target.repeatPsw = finder.castView(view, R.id.Evcomfirm, "field 'repeatPsw'");
    view = finder.findRequiredView(source, R.id.mh_header_dns_config, "field 'mHeader'");
    target.mHeader = finder.castView(view, R.id.mh_header_dns_config, "field 'mHeader'");
    view = finder.findRequiredView(source, R.id.layout_content, "field 'layoutContent'");
    target.layoutContent = finder.castView(view, R.id.layout_content, "field 'layoutContent'");
  }

  @Override
  public void unbind(T target) {
    // Clearing the references after unbinding keeps the activity from holding on to its views.
    target.comfirmBtn = null;
    target.newPsw = null;
    target.oldPsw = null;
    target.repeatPsw = null;
    target.mHeader = null;
    target.layoutContent = null;
  }
}
