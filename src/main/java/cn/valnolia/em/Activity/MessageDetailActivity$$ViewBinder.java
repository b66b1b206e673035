/*
 * Binds the message detail screen's header and its title, content and time text views to the
 * MessageDetailActivity fields by resource id, throwing if any of them is missing. unbind sets the
 * same four fields back to null.
 */
package cn.valnolia.em.Activity;

import butterknife.ButterKnife;

import com.valnolia.lm.R;

public class MessageDetailActivity$$ViewBinder<T extends MessageDetailActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.mHeader = finder.
                castView(finder.findRequiredView(source, R.id.mh_message_detail_header, "field 'mHeader'"), R.id.mh_message_detail_header, "field 'mHeader'");
        target.titleTv = finder.
                castView(finder.findRequiredView(source, R.id.titleLabel, "field 'titleTv'"), R.id.titleLabel, "field 'titleTv'");
        target.contentTv = finder.
                castView(finder.findRequiredView(source, R.id.content_tv, "field 'contentTv'"), R.id.content_tv, "field 'contentTv'");
        target.timeTv = finder.
                castView(finder.findRequiredView(source, R.id.timeLabel, "field 'timeTv'"), R.id.timeLabel, "field 'timeTv'");
    }

    @Override public void unbind(T target) {
        target.mHeader = null;
        target.titleTv = null;
        target.contentTv = null;
        target.timeTv = null;
    }
}
