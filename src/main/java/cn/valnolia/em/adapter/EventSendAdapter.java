/*
 * Renders EventSendModel menu entries as event_menu_item rows with an icon, a title and a status
 * image chosen from the item's colour string. On tablets, the holder enlarges the icon to a
 * seventh of the screen width, shrinks the status image and enlarges the title. It also shows a
 * hint image whose taps go to the listener with the row position. On phones the hint image is
 * hidden. The listener is supplied through setItemClickListener.
 */
package cn.valnolia.em.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.valnolia.em.MyApplication;
import cn.valnolia.em.bean.EventSendModel;
import cn.valnolia.em.utils.PhoneUtil;

import com.valnolia.lm.R;

import java.util.List;

/**
 * 管理点 item适配器
 */
public class EventSendAdapter extends BsAdapter implements View.OnClickListener {

    /**
     * May be null; hint taps are then ignored.
     */
    private OnItemClickListener mItemClickListener;

    public EventSendAdapter(Context context, List<EventSendModel> menuItemList) {
        this.context = context;
        this.itemList = menuItemList;
    }

    public void setItemClickListener(OnItemClickListener listener){
        this.mItemClickListener  =  listener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.event_menu_item, parent, false);
            holder = new ViewHolder();
            holder.initHolder(convertView,position);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Status image and title are rebound on each call, since the row may be recycled.
        holder.setInfo((EventSendModel) itemList.get(position));
        // The hint listener is reattached on each call, so a reused row reports its current
        // position. On phones none is attached, because the hint image is hidden there.
        if(MyApplication.getInstance().isTablet(MyApplication.getInstance().getContext())){
            holder.hintImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mItemClickListener!=null){
                        mItemClickListener.onHintBtnClick(position);
                    }
                }
            });
        }
        return convertView;
    }

    @Override
    public void onClick(View v) {
        Integer index = 0;
        index = (Integer) v.getTag();
    }

    class ViewHolder {

        ImageView iconImage;
        TextView itemTitle;
        ImageView statusIcon;
        ImageView hintImg;

        public void initHolder(View convertView, int position) {

            iconImage = convertView.findViewById(R.id.menu_image);
            itemTitle = convertView.findViewById(R.id.title_tv);
            hintImg = convertView.findViewById(R.id.hint_img);
            statusIcon = convertView.findViewById(R.id.status_img);
            if(MyApplication.getInstance().isTablet(MyApplication.getInstance().getContext())){
                ViewGroup.LayoutParams params = iconImage.getLayoutParams();
                // Square icon sized from screen width by integer division: a 1400 px wide screen
                // gives 200 by 200 px. These are raw pixels, as is the 22 below.
                params.width = PhoneUtil.getScreenWidth(context)/7;
                params.height = PhoneUtil.getScreenWidth(context)/7;
                iconImage.setLayoutParams(params);

                ViewGroup.LayoutParams statusParams = statusIcon.getLayoutParams();
                statusParams.width = 22;
                statusParams.height= 22;
                statusIcon.setLayoutParams(statusParams);

                hintImg.setVisibility(View.VISIBLE);
                // Only tablets get the larger title, and only when the row is inflated.
                itemTitle.setTextSize(22f);
            }else{
                hintImg.setVisibility(View.GONE);
            }

        }

        public void setInfo(EventSendModel info) {
            // Exact, case-sensitive match: only "#FF0000" gives red and only "#F2FF00" gives
            // yellow; any other string, such as "#ff0000", falls to green. A null status string
            // throws at equals.
            if (info.getStatusBg().equals("#FF0000")) {
                statusIcon.setImageResource(R.mipmap.red_icon);
            } else if (info.getStatusBg().equals("#F2FF00")) {
                statusIcon.setImageResource(R.mipmap.yellow_icon);
            } else {
                statusIcon.setImageResource(R.mipmap.green_icon);
            }
            itemTitle.setText(info.getName());
        }
    }

    /**
     * getView calls onHintBtnClick with the row position, on tablets only.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
        void  onHintBtnClick(int position);
    }
}
