/*
 * ButterKnife view binder for EventDetailActivity: bind resolves nine required views (the header,
 * six labels, the process hint and a MyListView) and casts each into the activity field of the
 * same name, and unbind clears all nine. The activity calls ButterKnife.bind before touching any
 * of these fields, and their types there must match the casts made here.
 */
package cn.valnolia.em.Activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.valnolia.em.view.MyListView;
import cn.valnolia.em.view.Myheader;

import com.valnolia.lm.R;

public class EventDetailActivity$$ViewBinder<T extends EventDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws, naming the quoted field, if activity_event_detail has no view with
    // this id; castView throws in the same way on a type mismatch.
    view = finder.findRequiredView(source, R.id.mh_header_dns_config, "field 'mHeader'");
    target.mHeader = finder.castView(view, R.id.mh_header_dns_config, "field 'mHeader'");
    view = finder.findRequiredView(source, R.id.event_tv_title_detail, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.event_tv_title_detail, "field 'mTvTitle'");
    view = finder.findRequiredView(source, R.id.hint_title_detail, "field 'mTvTitleHint'");
    target.mTvTitleHint = finder.castView(view, R.id.hint_title_detail, "field 'mTvTitleHint'");
    view = finder.findRequiredView(source, R.id.managePointTv_detail, "field 'mTvManagePoint'");
    target.mTvManagePoint = finder.castView(view, R.id.managePointTv_detail, "field 'mTvManagePoint'");
    view = finder.findRequiredView(source, R.id.hint_manage_detail, "field 'mTvManageHint'");
    target.mTvManageHint = finder.castView(view, R.id.hint_manage_detail, "field 'mTvManageHint'");
    view = finder.findRequiredView(source, R.id.send_user_detail, "field 'mTvSendUser'");
    target.mTvSendUser = finder.castView(view, R.id.send_user_detail, "field 'mTvSendUser'");
    view = finder.findRequiredView(source, R.id.hint_send_detail, "field 'mTvUserHint'");
    target.mTvUserHint = finder.castView(view, R.id.hint_send_detail, "field 'mTvUserHint'");
    // listView is cast to MyListView, so the event_listview element in the layout must be that
    // class or a subclass.
    view = finder.findRequiredView(source, R.id.event_listview, "field 'listView'");
    target.listView = finder.castView(view, R.id.event_listview, "field 'listView'");
    view = finder.findRequiredView(source, R.id.hintProcessTV, "field 'mTvProcessHint'");
    target.mTvProcessHint = finder.castView(view, R.id.hintProcessTV, "field 'mTvProcessHint'");
  }

  @Override
  public void unbind(T target) {
    // Clearing the fields after unbinding keeps the activity from holding the view tree.
    target.mHeader = null;
    target.mTvTitle = null;
    target.mTvTitleHint = null;
    target.mTvManagePoint = null;
    target.mTvManageHint = null;
    target.mTvSendUser = null;
    target.mTvUserHint = null;
    target.listView = null;
    target.mTvProcessHint = null;
  }
}
