/*
 * Butter Knife binder that finds FeedbackActivity's header, input field, image grid and confirm
 * button by their ids and stores them in the matching fields. bind must run before any of those
 * fields are used. A missing required view makes findRequiredView fail, and its error names the
 * field given in the description string. unbind sets the same four fields back to null.
 */
package cn.valnolia.em.Activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import cn.valnolia.em.view.Myheader;

import com.valnolia.lm.R;

// Generated code from Butter Knife. Do not modify!
public class FeedbackActivity$$ViewBinder<T extends FeedbackActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mh_header_feedback, "field 'mHeader'");
    target.mHeader = finder.castView(view, R.id.mh_header_feedback, "field 'mHeader'");
    view = finder.findRequiredView(source, R.id.Ev_input_feedbak, "field 'etInputContent'");
    target.etInputContent = finder.castView(view, R.id.Ev_input_feedbak, "field 'etInputContent'");
    view = finder.findRequiredView(source, R.id.recycle_feedback, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recycle_feedback, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.comfirm_btn_feedback, "field 'comfirmBtn'");
    target.comfirmBtn = finder.castView(view, R.id.comfirm_btn_feedback, "field 'comfirmBtn'");
  }

  /**
   * After unbind, any use of these fields by the activity would hit null.
   */
  @Override public void unbind(T target) {
    target.mHeader = null;
    target.etInputContent = null;
    target.mRecyclerView = null;
    target.comfirmBtn = null;
  }
}
