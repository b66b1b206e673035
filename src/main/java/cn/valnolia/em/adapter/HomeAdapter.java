/*
 * Fills a home menu from HomeMenu items, reusing each row view through a ViewHolder kept in the
 * view's tag. getView inflates home_menu_item only when no recycled view is given. initHolder
 * finds the child views once and enlarges them on tablets, and setInfo picks an icon from the menu
 * code and sets the title on every bind. A null item list counts as empty.
 */
package cn.valnolia.em.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.valnolia.em.MyApplication;
import cn.valnolia.em.bean.HomeMenu;
import cn.valnolia.em.utils.PhoneUtil;

import com.valnolia.lm.R;

import java.util.List;

public class HomeAdapter extends BaseAdapter implements View.OnClickListener {
    private Context context;
    private OnItemClickListener onItemClickListener;
    private List<HomeMenu> itemList;

    public HomeAdapter(Context context, List<HomeMenu> itemList) {
        this.context = context;
        this.itemList = itemList;
    }

    public void setItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setItemList(List<HomeMenu> itemList) {
        this.itemList = itemList;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows instead of an exception, so the adapter can exist before
        // data arrives.
        return itemList == null ? 0 : itemList.size();
    }

    @Override
    public Object getItem(int position) {
        return itemList == null ? null : itemList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0; positions are not turned into ids.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // A new view is inflated, its holder set up once and stored in the tag; a recycled view
        // reuses that holder and skips the view lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.home_menu_item, parent,
                    false);
            holder = new ViewHolder();
            holder.initHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Runs for both new and recycled views, so a recycled row always takes the data of its new
        // position.
        holder.setInfo(itemList.get(position));
        return convertView;
    }

    @Override
    public void onClick(View v) {
    }

    public interface OnItemClickListener {
        void onPortraitClick(int position);

        void onCancelClick(int position);
    }

    class ViewHolder {
        ImageView iconImage;
        TextView itemTitle;

        public void initHolder(View v) {
            iconImage = v.findViewById(R.id.menu_image);
            itemTitle = v.findViewById(R.id.title_tv);

            // On tablets the icon size follows screen width: a 1600 px screen gives 200 px wide
            // (1600/8) and 177 px high (1600/9, integer division).
            if (MyApplication.getInstance().isTablet(context)){
                ViewGroup.LayoutParams layoutParams = iconImage.getLayoutParams();
                layoutParams.width = PhoneUtil.getScreenWidth(context)/8;
                layoutParams.height = PhoneUtil.getScreenWidth(context)/9;
                iconImage.setLayoutParams(layoutParams);
                // The one-argument setTextSize takes scaled pixels, so this is 24 sp.
                itemTitle.setTextSize(24);

            }
        }

        public void setInfo(HomeMenu hm) {
            // A String switch compares with equals, so a null code throws NullPointerException.
            // Receive and Summary share one icon, and a code outside these six sets no image,
            // leaving only the title updated.
            switch (hm.getCode()) {
                case "Start" :
                    iconImage.setImageResource(R.drawable.notice_icon);
                    break;
                case "Notice" :
                    iconImage.setImageResource(R.drawable.message_icon);
                    break;
                case "Receive" :
                    iconImage.setImageResource(R.drawable.receive_icon);
                    break;
                case "Handle" :
                    iconImage.setImageResource(R.drawable.dispose_icon);
                    break;
                case "Summary" :
                    iconImage.setImageResource(R.drawable.receive_icon);
                    break;
                case "StartHist" :
                    iconImage.setImageResource(R.drawable.sendrecord_icon);
                    break;
            }
            itemTitle.setText(hm.getName());
        }
    }
}
