/*
 * Lists received events in event_receive_item rows and reports taps on each row's tapLable view to
 * a listener as the row position. getView reuses or inflates a row with its holder and attaches a
 * fresh click handler bound to the current position. It then fills title, description, time,
 * manage point and sender. The listener is set separately through setOnItemClickListener and may
 * be absent.
 */
package cn.valnolia.em.adapter;

import android.content.Context;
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
public class EventReveiveAdapter extends BsAdapter {

    /**
     * Optional; while null, taps on tapLable do nothing.
     */
    private OnItemClickListener mItemClickListener;

    public EventReveiveAdapter(Context context, List<EventModel> cardItemList) {
        this.context = context;
        this.itemList = cardItemList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.event_receive_item, parent, false);
            holder = new ViewHolder();
            holder.initHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Set on every call, not only on inflation, so a recycled row reports its new position
        // rather than the one it was built for; the anonymous class captures position.
        holder.tapLable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked at tap time, so a listener set after the rows were drawn still receives
                // clicks.
                if (mItemClickListener != null) {
                    mItemClickListener.onReceiveClick(position);
                }
            }
        });
        holder.setInfo((EventModel) itemList.get(position));

        return convertView;
    }

    /**
     * Replaces any earlier listener; passing null turns tap reporting off.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    class ViewHolder {

        TextView TitleLabel;
        TextView ContentLabel;
        TextView TimeLabel;
        TextView receiveLb;
        TextView tapLable;

        TextView managePointTv;
        TextView sendUserTv;

        public void initHolder(View convertView) {

            TitleLabel = convertView.findViewById(R.id.TitleLabel);
            ContentLabel = convertView.findViewById(R.id.ContentLabel);
            TimeLabel = convertView.findViewById(R.id.TimeLabel);
            receiveLb = convertView.findViewById(R.id.receiveLb);
            tapLable = convertView.findViewById(R.id.tapLable);
            managePointTv = convertView.findViewById(R.id.manageTv_receive);
            sendUserTv = convertView.findViewById(R.id.send_user_receive_item);

            // Runs once per inflated row. Sizes are in sp, and the 0 multiplier fixes the
            // description line height at 30 sp.
            if (MyApplication.getInstance().isTablet(context)) {  //设置字体大小
                TitleLabel.setTextSize(20f);
                ContentLabel.setTextSize(18f);
                managePointTv.setTextSize(18f);
                ContentLabel.setLetterSpacing(0.06f);
                ContentLabel.setLineSpacing(CommonUtils.sp2Px(context, 30f), 0.0f);
                TimeLabel.setTextSize(14f);
                sendUserTv.setTextSize(18f);
            }

        }


        public void setInfo(EventModel info) {

            TitleLabel.setText(info.getEventName());
            ContentLabel.setText(info.getDescription());
            // Both branches are needed because reused rows keep the previous visibility.
            if (info.getDescription() != null && !info.getDescription().isEmpty()) {
                ContentLabel.setVisibility(View.VISIBLE);
            } else {
                ContentLabel.setVisibility(View.GONE);
            }

            TimeLabel.setText(info.getCreateTime());
            // A null name appears as the text null after the prefix, by string concatenation.
            managePointTv.setText("管理点："+info.getManagepointname());
            sendUserTv.setText("发起人："+info.getCname());

        }
    }

    /**
     * Single callback receiving the adapter position of the row whose tapLable was tapped.
     */
    public interface OnItemClickListener {
        /**
         * 接收按钮被点击
         */
        void onReceiveClick(int position);

    }


}
