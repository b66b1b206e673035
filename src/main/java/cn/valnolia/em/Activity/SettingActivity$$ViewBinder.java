/*
 * Fills the view fields of SettingActivity from a view source and clears them again. bind looks up
 * each of the nine views by its resource id, casts it to the field's declared type and assigns it.
 * unbind sets the same nine fields back to null. bind has to run before the activity reads any of
 * these fields, because until then they are null.
 */
package cn.valnolia.em.Activity;

import android.view.View;

import butterknife.ButterKnife;

import com.valnolia.lm.R;

public class SettingActivity$$ViewBinder<T extends SettingActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails, with an error that includes the quoted field description, when the
    // layout has no view with this id. Every entry here is required, so a layout missing any one
    // of these ids breaks binding.
    view = finder.findRequiredView(source, R.id.acountLabel, "field 'acountLabel'");
    target.acountLabel = finder.castView(view, R.id.acountLabel, "field 'acountLabel'");
    view = finder.findRequiredView(source, R.id.loginOutImg, "field 'loginOutImg'");
    target.loginOutImg = finder.castView(view, R.id.loginOutImg, "field 'loginOutImg'");
    view = finder.findRequiredView(source, R.id.versionNum, "field 'versionNum'");
    target.versionNum = finder.castView(view, R.id.versionNum, "field 'versionNum'");
    // The id here (catchLabel) and the field name (catchTv) differ. The quoted text names the
    // field, so binding errors point at catchTv.
    view = finder.findRequiredView(source, R.id.catchLabel, "field 'catchTv'");
    target.catchTv = finder.castView(view, R.id.catchLabel, "field 'catchTv'");
    view = finder.findRequiredView(source, R.id.mh_message_detail_header, "field 'mHeader'");
    target.mHeader = finder.castView(view, R.id.mh_message_detail_header, "field 'mHeader'");
    view = finder.findRequiredView(source, R.id.managePointTv, "field 'managePointTv'");
    target.managePointTv = finder.castView(view, R.id.managePointTv, "field 'managePointTv'");
    view = finder.findRequiredView(source, R.id.updataBtn, "field 'updataBtn'");
    target.updataBtn = finder.castView(view, R.id.updataBtn, "field 'updataBtn'");
    view = finder.findRequiredView(source, R.id.changePswLayout, "field 'changePswLayout'");
    target.changePswLayout = finder.castView(view, R.id.changePswLayout, "field 'changePswLayout'");
    view = finder.findRequiredView(source, R.id.feedbackLayout, "field 'feedbackLayout'");
    target.feedbackLayout = finder.castView(view, R.id.feedbackLayout, "field 'feedbackLayout'");
  }

  /**
   * Clears every field bind set, in the same order, so the target no longer holds references to
   * the views after unbinding.
   */
  @Override public void unbind(T target) {
    target.acountLabel = null;
    target.loginOutImg = null;
    target.versionNum = null;
    target.catchTv = null;
    target.mHeader = null;
    target.managePointTv = null;
    target.updataBtn = null;
    target.changePswLayout = null;
    target.feedbackLayout = null;
  }
}
