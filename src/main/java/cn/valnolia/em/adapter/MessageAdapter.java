/*
 * Renders message center rows from MessageModel items, using the context and itemList fields held
 * by BsAdapter. getView inflates message_item only for new rows and keeps the looked-up views in a
 * ViewHolder stored in the tag. initHolder applies tablet text sizes once per view, and setInfo
 * writes title, content, send time and the unread dot on every bind.
 */
package cn.valnolia.em.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.valnolia.em.MyApplication;
import cn.valnolia.em.bean.MessageModel;
import cn.valnolia.em.utils.CommonUtils;

import com.valnolia.lm.R;

import java.util.List;

public class MessageAdapter extends BsAdapter {

    public MessageAdapter(Context context, List<MessageModel> itemList) {
        this.context = context;
        this.itemList = itemList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.message_item, parent,
                    false);
            holder = new ViewHolder();
            holder.initHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Items are cast to MessageModel; an element of any other type throws ClassCastException
        // here.
        holder.setInfo((MessageModel) itemList.get(position));
        return convertView;
    }

    public interface OnItemClickListener {
        void onPortraitClick(int position);

        void onCancelClick(int position);
    }

    class ViewHolder {
        ImageView unreadIcon;
        TextView TitleLabel;
        TextView ContentLabel;
        TextView TimeLabel;

        public void initHolder(View v) {
            unreadIcon = v.findViewById(R.id.unreadIcon);
            TitleLabel = v.findViewById(R.id.TitleLabel);
            ContentLabel = v.findViewById(R.id.ContentLabel);
            TimeLabel = v.findViewById(R.id.TimeLabel);
            // Tablet sizing is done once at view creation, since recycled views keep it.
            if (MyApplication.getInstance().isTablet(context)) {
                TitleLabel.setTextSize(20);
                ContentLabel.setTextSize(18);
                // Adds 0.06 em between letters of the content text.
                ContentLabel.setLetterSpacing(0.06f);
                // A multiplier of 0 with 30 sp added makes the line height a fixed 30 sp, room
                // for the 18 sp text.
                ContentLabel.setLineSpacing(CommonUtils.sp2Px(context, 30f),0);
                TimeLabel.setTextSize(14);
            }

        }

        public void setInfo(MessageModel msgm) {

            TitleLabel.setText(msgm.getMsgTitle());
            ContentLabel.setText(msgm.getMsgContent());
            TimeLabel.setText(msgm.getSendTime());
            /*
             *  1：已读
             *  0：未读
             */
            if (msgm.getIsRead() == 0) {
                unreadIcon.setVisibility(View.VISIBLE);
            } else {
                unreadIcon.setVisibility(View.INVISIBLE);
            }
        }
    }
}
