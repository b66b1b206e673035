/*
 * Binds EventSendActivity's header, grid and empty-state views by id onto its fields, and clears
 * those fields again on unbind.
 */
package cn.valnolia.em.Activity;

import android.view.View;
import android.widget.GridView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.ButterKnife;

import cn.valnolia.em.view.Myheader;

import com.valnolia.lm.R;

public class EventSendActivity$$ViewBinder<T extends EventSendActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // findRequiredView fails with the quoted field description when the id is missing from the
        // view tree, so binding needs setContentView to have run first.
        view = finder.findRequiredView(source, R.id.mh_header_dns_config, "field 'mHeader'");
        target.mHeader = (Myheader) finder.castView(view, R.id.mh_header_dns_config, "field 'mHeader'");
        view = finder.findRequiredView(source, R.id.gridview_event_send, "field 'gridView'");
        target.gridView = (GridView) finder.castView(view, R.id.gridview_event_send, "field 'gridView'");
        view = finder.findRequiredView(source, R.id.emptyLayout_event_send, "field 'emptyLayout'");
        target.emptyLayout = (ConstraintLayout) finder.castView(view, R.id.emptyLayout_event_send, "field 'emptyLayout'");
    }

    @Override
    public void unbind(T target) {
        // Nulling the fields drops the target's references to its views.
        target.mHeader = null;
        target.gridView = null;
        target.emptyLayout = null;
    }
}
