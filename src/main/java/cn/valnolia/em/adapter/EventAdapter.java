/*
 * Binds each EventModel in the shared list to an event_item row. getView inflates a row only when
 * no recycled view is passed. It then builds a ViewHolder that looks up the text views once and
 * stores it in the view's tag, and refills the holder's views from the item at that position.
 * Tablet font sizing lives in initHolder, so it runs once per inflated row, not on every bind.
 */
package cn.valnolia.em.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.valnolia.em.MyApplication;
import cn.valnolia.em.bean.EventModel;
import cn.valnolia.em.utils.CommonUtils;

import com.valnolia.lm.R;

import java.util.List;

/**
 * 事件管理 事件列表适配器
 */
public class EventAdapter extends BsAdapter {



    private Boolean receiveBtnShow = false;

    /**
     * Assigns the inherited fields, so count and item lookups in the base class read this list.
     */
    public EventAdapter(Context context, List<EventModel> cardItemList) {
        this.context = context;
        this.itemList = cardItemList;
    }

    @Override
    public View getView( int position, View convertView, ViewGroup parent) {
        EventAdapter.ViewHolder holder = null;
        // A null convertView means no row is free for reuse; otherwise its tag holds the holder
        // made when that row was first inflated.
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.event_item, parent, false);
            holder = new EventAdapter.ViewHolder();
            holder.initHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (EventAdapter.ViewHolder) convertView.getTag();
        }

        // Every field is rebound on each call, since a recycled row still shows the previous
        // item's text.
        holder.setInfo((EventModel) itemList.get(position));

        return convertView;
    }

    class ViewHolder {

        TextView TitleLabel;
        TextView ContentLabel;
        TextView TimeLabel;
        TextView managePointTv;
        TextView sendUserTv;
        public void initHolder(View convertView) {

            TitleLabel = convertView.findViewById(R.id.TitleLabel);
            ContentLabel = convertView.findViewById(R.id.ContentLabel);
            TimeLabel = convertView.findViewById(R.id.TimeLabel);
            managePointTv = convertView.findViewById(R.id.managePointTv);
            sendUserTv = convertView.findViewById(R.id.send_user_item);

            // getTextSize returns pixels, while the setTextSize calls below take sp units.
            float titleTextSize = TitleLabel.getTextSize();
            Log.d("EventAdapter", "" + TitleLabel.getTextSize());
            if (MyApplication.getInstance().isTablet(context)) {  //设置字体大小
                TitleLabel.setTextSize(20f);
                ContentLabel.setTextSize(18f);
                managePointTv.setTextSize(18f);
                ContentLabel.setLetterSpacing(0.06f);
                // A 0 multiplier makes each line exactly 30 sp tall, room for the 18 sp text.
                ContentLabel.setLineSpacing(CommonUtils.sp2Px(context, 30f), 0.0f);
                sendUserTv.setTextSize(18f);
                TimeLabel.setTextSize(14f);
            }
        }


        public void setInfo(EventModel info) {

            TitleLabel.setText(info.getEventName());
            ContentLabel.setText(info.getDescription());

            // Both branches are needed: a recycled row may still be GONE from an earlier item with
            // no description.
            if(info.getDescription()!=null&&!info.getDescription().isEmpty()){
                ContentLabel.setVisibility(View.VISIBLE);
            }else{
                ContentLabel.setVisibility(View.GONE);
            }

            TimeLabel.setText(info.getCreateTime());
            // String concatenation turns a null name into the text null after the prefix; the same
            // holds for the sender line.
            managePointTv.setText("管理点："+info.getManagepointname());
            sendUserTv.setText("发起人："+info.getCname());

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
