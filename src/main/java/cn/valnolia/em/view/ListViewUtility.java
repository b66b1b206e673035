/*
 * Sets a ListView's layout height to the sum of all its rows plus the dividers between them, so
 * the list shows every row at once.
 */
package cn.valnolia.em.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

public class ListViewUtility {

    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        // With no adapter the layout params are left as they are.
        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) //listAdapter.getCount()返回数据项的数目
        {
            // Each row is built fresh with no recycled view and measured with unspecified specs
            // (0, 0), so it takes its natural size whatever the list's width.
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0); //计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); //统计所有子项的总高度
        }

        // Dividers sit only between rows: 3 rows of 50px with 2px dividers give 150 + 2*2 = 154.
        // With no rows, max(0, -1) keeps the divider term at 0.
        ViewGroup.LayoutParams params = listView.getLayoutParams();


        //ListView的总高度 = 所有item的高度总和 + 所有的divider线高度总和。
        params.height = totalHeight+ (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));

        //listView.getDividerHeight()获取子项间分隔符占用的高度
        //params.height最后得到整个ListView完整显示需要的高度

        listView.setLayoutParams(params);
    }
}
