/*
 * Binds items of the shared list to event_receive_item rows showing only title, description and
 * creation time. getView uses the usual holder pattern. When no view is recycled, it inflates a
 * row and caches the holder in the tag; otherwise it reuses the cached holder. Either way it then
 * rebinds the row. No click handling or tablet sizing is done here, unlike the receive adapter
 * that uses the same layout.
 */
package cn.valnolia.em.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.valnolia.em.bean.EventModel;
import cn.valnolia.em.bean.EventRecordModel;

import com.valnolia.lm.R;

import java.util.List;

/**
 * 事件管理 事件列表适配器
 */
public class EventRcordAdapter extends BsAdapter {



    /**
     * The list becomes the base class's itemList, which drives count and item lookup.
     */
    public EventRcordAdapter(Context context, List<EventRecordModel> cardItemList) {
        this.context = context;
        this.itemList = cardItemList;
    }

    @Override
    public View getView( int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // initHolder runs only for a freshly inflated row; reused rows take their holder from
            // the tag.
            convertView = LayoutInflater.from(this.context).inflate(R.layout.event_receive_item, parent, false);
            holder = new ViewHolder();
            holder.initHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.setInfo((EventModel) itemList.get(position));

        return convertView;
    }

    class ViewHolder {

        TextView TitleLabel;
        TextView ContentLabel;
        TextView TimeLabel;
        ImageView receiveBtn;
        public void initHolder(View convertView) {

            // Only three views are looked up; the rest of the layout stays as inflated.
            TitleLabel = convertView.findViewById(R.id.TitleLabel);
            ContentLabel = convertView.findViewById(R.id.ContentLabel);
            TimeLabel = convertView.findViewById(R.id.TimeLabel);

        }


        public void setInfo(EventModel info) {

            TitleLabel.setText(info.getEventName());
            ContentLabel.setText(info.getDescription());
            // Hides the description on null or empty text, and shows it again otherwise, since
            // rows are reused.
            if(info.getDescription()!=null&&!info.getDescription().isEmpty()){
                ContentLabel.setVisibility(View.VISIBLE);
            }else{
                ContentLabel.setVisibility(View.GONE);
            }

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
