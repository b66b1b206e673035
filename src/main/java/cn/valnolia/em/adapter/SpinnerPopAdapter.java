/*
 * Lists strings for a drop-down pop-up, one TextView per row, reusing rows through a holder kept
 * in the view's tag. Count, item and id come straight from the given list and the position.
 */
package cn.valnolia.em.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valnolia.lm.R;

import java.util.ArrayList;
import java.util.List;

public class SpinnerPopAdapter extends BaseAdapter {

    private Context context;
    /**
     * Replaced by the constructor argument; passing null there makes getCount throw.
     */
    private List<String> selectList = new ArrayList<>();

    public SpinnerPopAdapter(Context context, List<String> selectList) {
        this.context = context;
        this.selectList = selectList;
    }

    @Override
    public int getCount() {
        return selectList.size();
    }

    @Override
    public Object getItem(int position) {
        return selectList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        searchAdapterHolder holder;
        if (convertView == null) {
            holder = new searchAdapterHolder();

            // Inflated with no parent, so the layout params on the root of selected_item are not
            // applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.selected_item,null,false);
            holder.selectItem = convertView.findViewById(R.id.selectItem);

            convertView.setTag(holder);
        } else {
            holder = (searchAdapterHolder) convertView.getTag();
        }

        String selectItem = (String) getItem(position);
        holder.selectItem.setText(selectItem);
        return convertView;
    }

    static class searchAdapterHolder {
        TextView selectItem;
    }
}
