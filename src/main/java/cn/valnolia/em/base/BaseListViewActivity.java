/*
 * Base for screens showing a pull-to-refresh list: onCreate sets the shared layout, and initView
 * creates the lists and finds the header, empty layer, list and pull layout. A subclass assigns
 * adapter, calls initAdpter, fills itemList and calls refreshItemList, which pushes the data to
 * the adapter and shows or hides the empty layer. Its own lazily created handler carries subclass
 * messages, dismissLoading also ends pull-refresh and load-more animations, and a touch outside
 * the focused EditText hides the soft keyboard.
 */
package cn.valnolia.em.base;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.ButterKnife;

import cn.valnolia.em.adapter.BsAdapter;
import cn.valnolia.em.view.Myheader;

import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;
import com.valnolia.lm.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 公用列表型baseactivity，这类基本上都是可以下拉和上滑刷新，所以集成了pulltorefersh
 */

public class  BaseListViewActivity extends BaseViewActivity {
    public int PageSize=20;//每页获取数据条数
    /**
     * Paging starts at page 1.
     */
    public int PageNum=1;
    public ListView listView;
    public BsAdapter adapter;
    /**
     * itemList is what the adapter shows; loadList is kept separately for load-more results.
     */
    public List itemList;//初始化数据list
    public List loadList;//加载更多数据list
    public ConstraintLayout emptyLayout;//初始化无数据状态层
    public PullToRefreshLayout mpullto;//下拉组件布局
    public Myheader mHeader;//头部

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baseview);
        ButterKnife.bind(this);
    }

    /**
     * Must run before initAdpter or refreshItemList, since the views and lists are null until it
     * does.
     */
    public void initView() {
        itemList = new ArrayList<>();
        loadList = new ArrayList<>();
        mHeader = findViewById(R.id.mh_message_detail_header);
        emptyLayout = findViewById(R.id.emptyLayout);
        listView = findViewById(R.id.listview);
        mpullto = findViewById(R.id.pullLayout);
        //设置模式
        mpullto.setLayoutMode(32768);
    }

    /*页面与数据绑定相关调用*/
    public void initAdpter(){
        // The adapter field is never assigned here, so a subclass must set it first.
        if (itemList == null) {
            itemList = new ArrayList<>();
        }
        listView.setAdapter(adapter);
    }

    /**
     * Needs initView to have run, because showEmpty reads itemList and emptyLayout.
     */
    public void refreshItemList() {
        adapter.setItemList(itemList);
        adapter.notifyDataSetChanged();
        showEmpty();
    }

    /*是否显示空布局*/
    private void showEmpty() {
        // INVISIBLE keeps the empty layer's space in the layout rather than removing it.
        if(itemList.size()>0){
            emptyLayout.setVisibility(View.INVISIBLE);
        }else{
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void dismissLoading() {
        super.dismissLoading();
        // mpullto is null until initView runs, so the pull animations are only ended after that.
        if (mpullto != null) {
            mpullto.finishRefresh();
            mpullto.finishLoadMore();
        }
    }
    /**
     * 返回功能
     *
     * @param v
     */
    public void returnClick(View v) {
            finish();
    }
    /**
     * Hides BaseActivity's mHandler: the base dialog code keeps its own handler, while the send
     * methods below use this one.
     */
    protected BaseListViewActivity.MyHandler mHandler = null;
    /**
     * Created on the first send rather than in onCreate, so sending works at any point after
     * construction.
     */
    private void initHandler() {
        if (mHandler == null) {
            mHandler = new BaseListViewActivity.MyHandler(this);
        }
    }

    @Override
    public void sendMessage(Message msg) {
        // Same reserved range as the base: what = 11 is queued, what = 10 throws.
        if (msg.what <= 10) {
            throw new RuntimeException(
                    "what show be more than 10,because 0~10 have been used by the base.");
        }
        initHandler();
        mHandler.sendMessage(msg);
    }

    @Override
    public void sendMessageDelayed(Message msg, long delayMillis) {
        if (msg.what <= 10) {
            throw new RuntimeException(
                    "what show be more than 10,because 0~10 have been used by the base.");
        }
        initHandler();
        mHandler.sendMessageDelayed(msg, delayMillis);
    }
    @Override
    public void sendEmptyMessage(int what) {
        if (what <= 10) {
            throw new RuntimeException(
                    "what show be more than 10,because 0~10 have been used by the base.");
        }
        initHandler();
        mHandler.sendEmptyMessage(what);
    }

    @Override
    public void sendEmptyMessageDelayed(int what, long delayMillis) {
        if (what <= 10) {
            throw new RuntimeException(
                    "what show be more than 10,because 0~10 have been used by the base.");
        }
        initHandler();
        mHandler.sendEmptyMessageDelayed(what, delayMillis);
    }

    @Override
    public void handleMessage(Message msg) {
    }

    /**
     * Weakly holds the activity so queued messages do not keep it alive after it is destroyed.
     */
    static class MyHandler extends Handler {
        private WeakReference<BaseListViewActivity> weakReference;
        public MyHandler(BaseListViewActivity activity){
            //Handler release memory
            weakReference = new WeakReference<BaseListViewActivity>(activity);
        }

        public void clear(){
            weakReference.clear();
        }
        @Override
        public void handleMessage(Message msg) {
            BaseListViewActivity activity = weakReference.get();
            if(activity!=null){
                switch (msg.what) {
                    // Code 0 is rejected by the send methods above, so it arrives only when
                    // mHandler is used directly, and it ends the loading state through
                    // dismissLoading.
                    case MSG_PROGRESS:
                        activity.dismissLoading();
                        break;
                    default:
                        activity.handleMessage(msg);
                        break;
                }
            }
            super.handleMessage(msg);
        }
    }
    public static final int MSG_PROGRESS = 0;//用于通知关闭对话框,本地消息
    @Override
    protected void onDestroy() {
        // The base cleanup runs first, then this handler is cleared so queued messages are
        // dropped.
        super.onDestroy();
        if (mHandler != null)
            mHandler.clear();
        // Checked first so screens that never registered with EventBus skip the call.
        if(EventBus.getDefault().isRegistered(this))
        EventBus.getDefault().unregister(this);
    }
    //隐藏navigationbar
    @Override
    protected void hideBottomUIMenu() {
        //隐藏虚拟按键，并且全屏
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) { // lower api
            // Runs on API 12 to 18: hides the navigation bar and enters full screen.
            View v = this.getWindow().getDecorView();
            v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //for new api versions.
            View decorView = getWindow().getDecorView();
            // On API 19 and above IMMERSIVE_STICKY lets a swipe show the bars for a moment before
            // they hide again.
            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    /**
     * 以下三个函数的作用为，在点击android软键盘之外的地方是时，将软键盘隐藏掉
     * @param ev
     * @return
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the first touch of a gesture is checked, and the event is always passed on, so
        // views still receive it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View view = getCurrentFocus();
            if (isShouldHideKeyboard(view, ev)) {
                hideKeyboard(view.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private void hideKeyboard(IBinder token) {
        // A null token, which happens when nothing has focus, leaves the keyboard alone.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // HIDE_NOT_ALWAYS leaves a keyboard that was shown with the forced flag open.
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            // getLocationInWindow gives window coordinates, matching the event's coordinates at
            // the activity level.
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            // Bounds are strict: for an EditText at left 100 with width 200, right is 300, so a
            // tap at x = 150 inside its height keeps the keyboard while a tap at x = 300 hides it.
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击EditText的事件，忽略它。
                return false;
            } else {
                return true;
            }
        }
        // 如果焦点不是EditText则忽略，这个发生在视图刚绘制完，第一个焦点不在EditText上，和用户用轨迹球选择其他的焦点
        return false;
    }
}
