/*
 * Attaches the activity's layout views to the fields of EventDisposeActivity and later detaches
 * them. bind runs fifteen look-up-and-cast pairs, one for each annotated field, and assigns each
 * result straight to the target's field. That direct assignment is why those fields cannot be
 * private. unbind nulls the same fifteen fields, so bind must run before any of them is read and
 * unbind only after they are no longer used.
 */
package cn.valnolia.em.Activity;

import android.view.View;

import butterknife.ButterKnife;

import com.valnolia.lm.R;

// Generated code from Butter Knife. Do not modify!
public class EventDisposeActivity$$ViewBinder<T extends cn.valnolia.em.Activity.EventDisposeActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * For each view id, findRequiredView searches the source, and castView converts the result to
   * the declared field type. The quoted string names the field in the error ButterKnife raises
   * when the view is absent or of the wrong type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // For example, mHeader receives the view with id mh_header_dns_config, cast to Myheader. The
    // adapter field is not bound here, because it is created in code.
    view = finder.findRequiredView(source, R.id.mh_header_dns_config, "field 'mHeader'");
    target.mHeader = finder.castView(view, R.id.mh_header_dns_config, "field 'mHeader'");
    view = finder.findRequiredView(source, R.id.event_tv_title_dispose, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.event_tv_title_dispose, "field 'mTvTitle'");
    view = finder.findRequiredView(source, R.id.managePointTv_dispose, "field 'mTvManagePoint'");
    target.mTvManagePoint = finder.castView(view, R.id.managePointTv_dispose, "field 'mTvManagePoint'");
    view = finder.findRequiredView(source, R.id.send_user_dispose, "field 'mTvSendUser'");
    target.mTvSendUser = finder.castView(view, R.id.send_user_dispose, "field 'mTvSendUser'");
    view = finder.findRequiredView(source, R.id.hint_title_dispose, "field 'mTvTitleHint'");
    target.mTvTitleHint = finder.castView(view, R.id.hint_title_dispose, "field 'mTvTitleHint'");
    view = finder.findRequiredView(source, R.id.hint_manage_dispose, "field 'mTvManageHint'");
    target.mTvManageHint = finder.castView(view, R.id.hint_manage_dispose, "field 'mTvManageHint'");
    view = finder.findRequiredView(source, R.id.hint_send_dispose, "field 'mTvSendHint'");
    target.mTvSendHint = finder.castView(view, R.id.hint_send_dispose, "field 'mTvSendHint'");
    view = finder.findRequiredView(source, R.id.hintTV_dispose, "field 'hintTV_dispose'");
    target.hintTV_dispose = finder.castView(view, R.id.hintTV_dispose, "field 'hintTV_dispose'");
    view = finder.findRequiredView(source, R.id.event_listview, "field 'listView'");
    target.listView = finder.castView(view, R.id.event_listview, "field 'listView'");
    view = finder.findRequiredView(source, R.id.et_input_content, "field 'etInputContent'");
    target.etInputContent = finder.castView(view, R.id.et_input_content, "field 'etInputContent'");
    view = finder.findRequiredView(source, R.id.recycle, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recycle, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.comfirmBtn_event_send, "field 'comfirmBtn'");
    target.comfirmBtn = finder.castView(view, R.id.comfirmBtn_event_send, "field 'comfirmBtn'");
    view = finder.findRequiredView(source, R.id.receiveLayout, "field 'receiveLayout'");
    target.receiveLayout = finder.castView(view, R.id.receiveLayout, "field 'receiveLayout'");
    view = finder.findRequiredView(source, R.id.reveiveBtn, "field 'reveiveBtn'");
    target.reveiveBtn = finder.castView(view, R.id.reveiveBtn, "field 'reveiveBtn'");
    view = finder.findRequiredView(source, R.id.refuseBtn, "field 'refuseBtn'");
    target.refuseBtn = finder.castView(view, R.id.refuseBtn, "field 'refuseBtn'");
  }

  /**
   * Clears exactly the fields bind set, so the target no longer holds references to its views. Any
   * later access to them before another bind throws NullPointerException.
   */
  @Override public void unbind(T target) {
    target.mHeader = null;
    target.mTvTitle = null;
    target.mTvManagePoint = null;
    target.mTvSendUser = null;
    target.mTvTitleHint = null;
    target.mTvManageHint = null;
    target.mTvSendHint = null;
    target.hintTV_dispose = null;
    target.listView = null;
    target.etInputContent = null;
    target.mRecyclerView = null;
    target.comfirmBtn = null;
    target.receiveLayout = null;
    target.reveiveBtn = null;
    target.refuseBtn = null;
  }
}
