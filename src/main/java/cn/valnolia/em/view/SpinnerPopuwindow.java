/*
 * A full-width drop-down popup that lists labels read by reflection from a field of each object,
 * with the entries whose toString equals checkValue checked. The constructor builds the content
 * view, collects the labels, wires the caller's item-click listener and posts the check-state
 * update to run after the list is laid out. Showing it dims the host activity window to alpha 0.9,
 * and the dismiss listener restores alpha 1. getText returns the checked row position.
 */
package cn.valnolia.em.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.valnolia.em.adapter.SpinnerPopAdapter;
import cn.valnolia.em.utils.Util;

import com.valnolia.lm.R;

import java.util.ArrayList;
import java.util.List;

/**
 * PopupWindow工具类
 */
public class SpinnerPopuwindow extends PopupWindow {

    /**
     * The host activity; darkenBackground changes this activity's window alpha.
     */
    private Activity context;
    private View conentView;
    private ListView listView;
    private SpinnerPopAdapter adapter;
    private TextView pop_title, pop_cancel;

    /**
     * Labels come from the field named fieldName on each item. checkValue is matched against each
     * item's toString and must not be null.
     */
    @SuppressLint({"InflateParams", "WrongConstant"})
    public SpinnerPopuwindow(final Activity context, final String checkValue, final List<Object> itemList, String fieldName,
                             AdapterView.OnItemClickListener itemClickListener) {

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        conentView = inflater.inflate(R.layout.popuwindow_spinner, null);
        this.setContentView(conentView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // This 400px height is replaced at the end of the constructor.
        this.setHeight(400);
        this.setFocusable(true);
        this.update();
        this.setOutsideTouchable(false);
        this.setBackgroundDrawable(new ColorDrawable(0x00000000));
        // 阴影背景
        setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
                // Restores full opacity however the popup is dismissed.
                darkenBackground(1f);
            }
        });
        // The second setSoftInputMode call replaces the first, so the mode in effect is
        // SOFT_INPUT_ADJUST_RESIZE.
        setSoftInputMode(INPUT_METHOD_NEEDED);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // 根据value得到list
        List<String> label = new ArrayList<String>();
        for (int i = 0; i < itemList.size(); i++) {
            Object object = itemList.get(i);
            // Only String field values become labels; items with a field of any other type are
            // left out.
            Object fieldValue = Util.getFieldValueByName(fieldName, object);
            if (fieldValue.getClass().getName().equals("java.lang.String")) {
                label.add((String) fieldValue);
            }
        }

        adapter = new SpinnerPopAdapter(context, label);

        pop_title = conentView.findViewById(R.id.pop_title);
        listView = conentView.findViewById(R.id.listView);
        listView.setOnItemClickListener(itemClickListener);
        listView.setAdapter(adapter);

        // Posting defers the check updates until the ListView has been laid out.
        listView.post(new Runnable() {//界面绘制完成之后才执行该方法

            @Override
            public void run() {
                for (int i = 0; i < itemList.size(); i++) {
                    Object object = itemList.get(i);
                    // checkValue is the receiver of equals, so it must not be null; each item is
                    // checked or unchecked by comparing it with the item's toString.
                    if(checkValue.equals(object.toString())){
                        listView.setItemChecked(i, true);
                    }else{
                        listView.setItemChecked(i, false);
                    }
                }
            }
        });


        // 设置默认最大高度
        setHeight(400
                + listView.getDividerHeight() * 7);
    }

    /**
     * 设置标题
     */
    public void setTitleText(String text) {
        pop_title.setText(text);
        pop_title.setVisibility(View.VISIBLE);
    }

    public int getText() {
        // Returns ListView.INVALID_POSITION when nothing is checked or the list is not in
        // single-choice mode.
        return listView.getCheckedItemPosition();
    }
    /**
     * 显示popupWindow
     *
     * @param parent
     */
    public void showPopupWindow(View parent) {
        // The isShowing guard stops a second call from showing the popup again.
        if (!this.isShowing()) {
            // 以下拉方式显示popupwindow
            this.showAsDropDown(parent);
            darkenBackground(0.9f);
        }
    }

    /**
     * 隐藏popupWindow
     */
    public void dismissPopupWindow() {
        // dismiss already fires the dismiss listener, so alpha is set to 1 twice on this path.
        this.dismiss();
        darkenBackground(1f);
    }

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha
     */
    private void darkenBackground(Float bgAlpha) {
        // Setting alpha in the window attributes and adding FLAG_DIM_BEHIND changes the activity
        // window's opacity. The flag is added on every call, including when restoring alpha to 1.
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();

        lp.alpha = bgAlpha;
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        context.getWindow().setAttributes(lp);
    }
}
