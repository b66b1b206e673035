/*
 * Shared base for the list adapters. It holds a context and a raw list that subclasses assign, and
 * answers count, item and id from that list, treating a null list as empty.
 */
package cn.valnolia.em.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public class BsAdapter  extends BaseAdapter {

    public Context context;

    public List itemList;


    /**
     * Only swaps the reference and does not call notifyDataSetChanged, so a shown list redraws
     * only after it is notified.
     */
    public void setItemList(List itemlist) {
        this.itemList = itemlist;
    }

    @Override
    public int getCount() {
        if(itemList==null){
            return 0;
        }
        return itemList.size();
    }

    @Override
    public Object getItem(int position) {
        if(itemList==null){
            return null;
        }
        return itemList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the position itself, so an item's id changes whenever rows shift.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return null;
    }
}
