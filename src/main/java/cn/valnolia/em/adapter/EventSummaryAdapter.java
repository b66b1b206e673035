/*
 * Shows EventRecordModel items in event_item rows with title, description and creation time.
 * getView inflates a row and caches its holder in the view tag only when nothing is recycled. It
 * then rebinds all three texts for the current position.
 */
package cn.valnolia.em.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.valnolia.em.bean.EventRecordModel;

import com.valnolia.lm.R;

import java.util.List;

/**
 * 事件管理 事件列表适配器
 */
public class EventSummaryAdapter extends BsAdapter {



    /**
     * The list becomes the base class's itemList, which drives count and item lookup.
     */
    public EventSummaryAdapter(Context context, List<EventRecordModel> cardItemList) {
        this.context = context;
        this.itemList = cardItemList;
    }

    @Override
    public View getView( int position, View convertView, ViewGroup parent) {
        EventSummaryAdapter.ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.event_item, parent, false);
            holder = new ViewHolder();
            holder.initHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (EventSummaryAdapter.ViewHolder) convertView.getTag();
        }

        // The cast must match the list's element type; any other item type fails with a
        // ClassCastException.
        holder.setInfo((EventRecordModel) itemList.get(position));

        return convertView;
    }

    class ViewHolder {

        TextView TitleLabel;
        TextView ContentLabel;
        TextView TimeLabel;

        /**
         * No tablet font adjustment here, unlike the event list adapter that uses the same layout.
         */
        public void initHolder(View convertView) {

            TitleLabel = convertView.findViewById(R.id.TitleLabel);
            ContentLabel = convertView.findViewById(R.id.ContentLabel);
            TimeLabel = convertView.findViewById(R.id.TimeLabel);
        }


        public void setInfo(EventRecordModel info) {

            TitleLabel.setText(info.getEventName());
            // Description visibility is never changed here, so an empty description leaves the
            // label in its inflated state with blank text.
            ContentLabel.setText(info.getDescription());
            TimeLabel.setText(info.getCreateTime());
        }
    }


    public interface OnItemClickListener {
        /**
         * 头像被点击
         */
        void onPortraitClick(int position);

        /**
         * 点击取消 item消息
         */
        void onCancelClick(int position);
    }


}
