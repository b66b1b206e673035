/*
 * A ListView that lays out at the full height of all its rows instead of scrolling within a
 * bounded height.
 */
package cn.valnolia.em.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/** ListView不滚动，高度按全部子项展开
 *  需设置选择项可以用setItemChecked(int,boolean) ，获取值getCheckedItemPositions();
 */
public class MyListView extends ListView {

    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An AT_MOST spec with a very large size lets ListView measure every row. The size is
        // shifted right by 2 because a MeasureSpec keeps its mode in the top two bits.
        int heightMeasureSpec_custom = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec_custom);
    }
}
