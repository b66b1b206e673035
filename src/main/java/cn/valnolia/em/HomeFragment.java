/*
 * Shows the home screen: a grid of menu entries fetched from the server for the logged-in user's
 * manage point, where tapping an entry opens the activity matching its code. onCreateView
 * registers a broadcast receiver and an EventBus subscription, onViewCreated binds views, wires
 * clicks and starts the first load, and onDestroyView undoes both registrations and stops the
 * clock timer. Loading runs loadItemList → uploadRequst → onApiSuccess → refreshItemList →
 * showEmpty, and itemList is shared by the click handler, the adapter and the empty view. On
 * tablets a header with the user's details and a current-time label refreshed each second is also
 * shown.
 */
package cn.valnolia.em;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import cn.valnolia.em.Activity.EventHandleActivity;
import cn.valnolia.em.Activity.EventRecordActivity;
import cn.valnolia.em.Activity.EventReveiveActivity;
import cn.valnolia.em.Activity.EventSendActivity;
import cn.valnolia.em.Activity.EventSummaryActivity;
import cn.valnolia.em.Activity.MessageActivity;
import cn.valnolia.em.Activity.SettingActivity;
import cn.valnolia.em.adapter.HomeAdapter;
import cn.valnolia.em.api.ApiConstants;
import cn.valnolia.em.api.ApiRequstDataUtil;
import cn.valnolia.em.api.OkHttpHxApiBean;
import cn.valnolia.em.api.OkHttpHxApiClient;
import cn.valnolia.em.api.OkHttpHxMyCallBack;
import cn.valnolia.em.bean.HomeMenu;
import cn.valnolia.em.bean.UserModel;
import cn.valnolia.em.event.LoginEvent;
import cn.valnolia.em.event.ManageEvent;
import cn.valnolia.em.fragment.BaseFragment;
import cn.valnolia.em.helper.UserInfoHelper;
import cn.valnolia.em.utils.DateUtil;
import cn.valnolia.em.utils.JsonUtil;
import cn.valnolia.em.utils.UIHelper;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okhttputils.request.BaseRequest;
import com.valnolia.lm.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends BaseFragment implements View.OnClickListener {

    private static String TAG = "HomeFragment";

    private static MainActivity mActivity;

    private GridView gridView;

    /**
     * Menu entries shown in the grid. Each successful load replaces the whole list, and it is read
     * by position on item clicks and by showEmpty.
     */
    private List<HomeMenu> itemList;
    private HomeAdapter adapter;

    //刷新按钮
    private ImageView imageView;

    private ConstraintLayout topLayout;

    //头像视图
    private ImageView userAvator;
    //用户名
    private TextView userName;
    //警告点名称（大厅）
    private TextView point;
    //工号
    private TextView workId;

    //时间
    private TextView timeLabel;
    //设置图标
    private ImageView setIcon;

    //empty
    private ConstraintLayout emptyLayout;


    /**
     * Set only on tablets by initTask, so it stays null on other devices; onDestroyView checks for
     * that before cancelling.
     */
    private Timer timer;
    private TimerTask task;
    /**
     * Created on the thread that builds the fragment, so handleMessage runs there and may touch
     * timeLabel, while the timer thread only posts messages. Message fields are not read: every
     * message just writes the current date-time text.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String tamp=DateUtil.getCurrentDate(DateUtil.DATE_TO_STRING_DETAIAL_PATTERN);
            timeLabel.setText(tamp);
            super.handleMessage(msg);
        }
    };


    /**
     * Registered in onCreateView for the "com.jiguang.demo.message" action and unregistered in
     * onDestroyView; onReceive keeps no state and changes no view.
     */
    private final BroadcastReceiver reciver =new BroadcastReceiver(){

        @Override
        public void onReceive(Context context, Intent intent) {

            TextUtils.isEmpty(intent.getStringExtra("rid"));
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                            Bundle savedInstanceState) {

        // Paired with unregisterReceiver in onDestroyView, so each created view registers once and
        // releases once.
        getContext().registerReceiver(reciver, new IntentFilter("com.jiguang.demo.message"));
        //订阅
        if(!EventBus.getDefault().isRegistered(this)){
            // onDestroyView unregisters, so a recreated view registers again here.
            EventBus.getDefault().register(this);
        }

        return inflater.inflate(R.layout.home_frame,container,false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        topLayout = view.findViewById(R.id.topLayout);
        userAvator = view.findViewById(R.id.userAvator);
        userName = view.findViewById(R.id.userName);
        point = view.findViewById(R.id.point);
        workId = view.findViewById(R.id.workId);
        timeLabel = view.findViewById(R.id.timeLabel);
        setIcon = view.findViewById(R.id.setIcon);
        emptyLayout = view.findViewById(R.id.emptyLayout);
        gridView = view.findViewById(R.id.gridview);

        // Only tablets get the header, a four-column grid and the clock. On other devices the
        // column count and header visibility come from the layout, and no timer starts.
        if(MyApplication.getInstance().isTablet(getContext())){

            topLayout.setVisibility(View.VISIBLE);

            UserModel userBean = UserInfoHelper.getInstance().getUserBean();

            // User details are filled only when a user id is present. The avatar and point name
            // are also skipped when their values are missing, which leaves those views as
            // inflated.
            if(userBean.getUserid()!= null && !userBean.getUserid().isEmpty()){

                if(userBean.getAvatorpath() != null && !userBean.getAvatorpath().isEmpty()){
                    //加载头像
                    Glide.with(getActivity()).load(userBean.getAvatorpath()).into(userAvator);
                }

                userName.setText(userBean.getUsername());
                workId.setText(userBean.getWorkerCode());

                if(userBean.getManagepoint() != null){
                    point.setText(userBean.getManagepoint().getName());
                }
            }

            gridView.setNumColumns(4);

            initTask();
        }
        //设置
        setIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                UIHelper.jump(getActivity(),SettingActivity.class);
            }
        });

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                // position indexes itemList, which refreshItemList hands to the adapter, so the
                // clicked cell and the list entry match.
                HomeMenu menuBean = itemList.get(position);
                Bundle argv = new Bundle();
                // Every target activity receives the menu code and display name under these keys.
                argv.putString("MenuCode",menuBean.getCode());
                argv.putString("navName",menuBean.getName());

                if(menuBean != null){

                    // Codes other than the six listed open nothing.
                    switch (menuBean.getCode()){
                        //突发警情上报
                        case "Start":
                            UIHelper.jump(getActivity(),EventSendActivity.class,argv);
                            break;
                        //警情通知
                        case "Notice":
                            UIHelper.jump(getActivity(),MessageActivity.class,argv);
                            break;
                        //接报警情
                        case "Receive":
                            UIHelper.jump(getActivity(),EventReveiveActivity.class,argv);
                            break;
                        //处置
                        case "Handle":
                            UIHelper.jump(getActivity(),EventHandleActivity.class,argv);
                            break;
                        //接报汇总
                        case "Summary":
                            UIHelper.jump(getActivity(),EventSummaryActivity.class,argv);
                            break;
                        //接报记录
                        case "StartHist":
                            UIHelper.jump(getActivity(),EventRecordActivity.class,argv);
                            break;
                    }
                }

            }
        });

        imageView = view.findViewById(R.id.imageView);
        imageView.setOnClickListener(this);

        initAdapter();

        showEmpty();
    }

    /**
     * TimerTask.run executes on the Timer's own thread, so it posts to handler instead of updating
     * the view directly.
     */
    private void initTask() {
        // A new timer for each view: onDestroyView cancels the previous one.
        timer = new Timer();
        task = new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = 1;
                handler.sendMessage(message);
            }
        };
        // With zero delay and a 1000 ms period, the label is filled right away and then once a
        // second until timer.cancel() in onDestroyView.
        timer.schedule(task, 0, 1000);//每秒执行一次
    }

    private void initAdapter() {

        // Starts from an empty list so the grid and showEmpty have something to read before the
        // asynchronous request returns.
        itemList = new ArrayList<>();

        adapter = new HomeAdapter(this.getContext(),itemList);

        gridView.setAdapter(adapter);


        // The first load shows the loading dialog; its result arrives later through uploadRequst's
        // callback.
        loadItemList(true);

        adapter.setItemClickListener(new HomeAdapter.OnItemClickListener() {
            @Override
            public void onCancelClick(int pos) {

            }

            @Override
            public void onPortraitClick(int pos) {

            }
        });

    }

    /**
     * Returns without a request when nobody is logged in or the user has no manage point, leaving
     * the current grid untouched. showLoad decides whether a loading dialog covers the request:
     * the refresh icon passes true and the EventBus handlers pass false.
     */
    public void loadItemList(Boolean showLoad){

        if(!UserInfoHelper.getInstance().isLogin()){
            return;
        }
        UserModel userBean = UserInfoHelper.getInstance().getUserBean();
        if(userBean.getManagepoint() == null){
            return;
        }
        uploadRequst(userBean.getManagepoint().getId(),ApiConstants.URL_HOMEMENILIST,showLoad);

    }

    private void uploadRequst(String pointId,String url,Boolean showLoad) {

        // Builds a GET request for url with the manage point id as its parameter.
        OkHttpHxApiBean api=ApiRequstDataUtil.getRequstBodyGet(url, "获取首页menu",OkHttpHxApiBean.METHOD_GET,pointId);

        OkHttpHxApiClient.getInstance().doRequest(api,new OkHttpHxMyCallBack() {
            @Override
            public void onApiStart(BaseRequest request) {
                // The dialog is shown here and dismissed in both the success and failure callbacks
                // under the same showLoad test, so each dialog that is shown is closed once.
                if(showLoad){
                    showLoadingDialog();
                }
            }

            @Override
            public void onApiSuccess(String result, Call call, Response response) {
                if(showLoad){
                    dismissLoadingDialog();
                }
                try {
                    Log.i(TAG, "onApiSuccess: " + result);
                    JSONObject json = new JSONObject(result);

                    // JsonUtil.isOK decides success from the response body. Otherwise the server's
                    // message is shown and the grid keeps its previous list.
                    if (JsonUtil.isOK(json)) {

                        JSONArray arr = JsonUtil.getArrayValueByKey("data",json);
                        Gson gson = new Gson();
                        // itemList is replaced, not appended to: a data array of three menu
                        // objects yields a three-element list, and the grid shows exactly three
                        // cells.
                        itemList = gson.fromJson(arr.toString(), new TypeToken<List<HomeMenu>>(){}.getType());

                        refreshItemList();

                    }else{
                        Toast.makeText(MyApplication.getInstance().getContext(),
                                JsonUtil.getServerMsg(json),
                                Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    // A malformed body is only logged, and no dialog is left open because it was
                    // already dismissed above.
                    e.printStackTrace();
                }
            }

            @Override
            public void onApiFailure(Call call, Response response, Exception e) {
                if(showLoad){
                    dismissLoadingDialog();
                }
                Log.i(TAG, "onApiFailure: " + response);
                Toast.makeText(MyApplication.getInstance().getContext(), "登录失败",
                        Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void refreshItemList(){

        if(adapter == null){
            initAdapter();
        }
        // itemList was reassigned to a new list object, so it must be handed to the adapter again
        // before redrawing, or the adapter would keep showing the old list.
        adapter.setItemList(itemList);
        adapter.notifyDataSetChanged();

        showEmpty();
    }

    //展示暂无数据view
    private void showEmpty(){
        // INVISIBLE rather than GONE keeps the empty view's space in the layout. Right after
        // onViewCreated the list is still empty, so the empty view shows until a non-empty result
        // arrives.
        if(itemList.size() > 0){
            emptyLayout.setVisibility(View.INVISIBLE);
        }
        else{
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the refresh icon is routed here, and it reloads with the loading dialog.
        if(v.getId() == R.id.imageView){
            loadItemList(true);
        }
    }

    /**
     * The receiver and EventBus are unregistered here because they were registered in
     * onCreateView. Each view creation must be matched by this call.
     */
    @Override
    public void onDestroyView() {
        getContext().unregisterReceiver(reciver);
        EventBus.getDefault().unregister(this);
        // 定时器销毁
        if (timer != null) timer.cancel();
        super.onDestroyView();
    }

    /**
     * ThreadMode.MAIN delivers on the main thread. A changed manage point reloads the menu for the
     * new point without a dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainManageChangeEvent(ManageEvent event){
        loadItemList(false);
    }

    /**
     * After login, loadItemList can pass its login check, so the grid is fetched without a dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainLoginEvent(LoginEvent event){
        loadItemList(false);
    }
}
