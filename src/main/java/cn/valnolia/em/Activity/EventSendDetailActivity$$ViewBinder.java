/*
 * Connects the event-sending screen's fields to views in its layout and releases them again. bind
 * looks up five views by id in the source and casts each into the matching field of the target,
 * and unbind sets the same five fields back to null.
 */
package cn.valnolia.em.Activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import cn.valnolia.em.view.Myheader;

import com.valnolia.lm.R;

public class EventSendDetailActivity$$ViewBinder<T extends EventSendDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup uses findRequiredView, so binding fails if the layout lacks any of these ids, and
   * the quoted text names the field in that failure.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mh_header_dns_config, "field 'mHeader'");
    target.mHeader = finder.castView(view, R.id.mh_header_dns_config, "field 'mHeader'");
    view = finder.findRequiredView(source, R.id.event_tv_type, "field 'mTvType'");
    target.mTvType = finder.castView(view, R.id.event_tv_type, "field 'mTvType'");
    view = finder.findRequiredView(source, R.id.et_input_content, "field 'etInputContent'");
    target.etInputContent = finder.castView(view, R.id.et_input_content, "field 'etInputContent'");
    view = finder.findRequiredView(source, R.id.recycle, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recycle, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.comfirmBtn_event_send, "field 'comfirmBtn'");
    target.comfirmBtn = finder.castView(view, R.id.comfirmBtn_event_send, "field 'comfirmBtn'");
  }

  /**
   * Nulling the fields drops the target's references to the views bound above.
   */
  @Override public void unbind(T target) {
    target.mHeader = null;
    target.mTvType = null;
    target.etInputContent = null;
    target.mRecyclerView = null;
    target.comfirmBtn = null;
  }
}
