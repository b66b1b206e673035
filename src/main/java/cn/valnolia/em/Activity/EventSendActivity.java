/*
 * Shows, in a grid, the events that can be started at the user's management point, and starts one:
 * directly on a tablet, or through a detail screen on a phone. onCreate binds views, sizes the
 * grid, sets the header and adapter, then loads the list with a loading dialog. uploadRequst
 * carries both the list request and the start request. A successful start, a RESULT_OK return from
 * the detail screen and every timer tick each reload the list without the dialog. onResume starts
 * a Timer whose task posts to the handler, and onPause cancels it, so polling runs only while the
 * screen is in front.
 */
package cn.valnolia.em.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.valnolia.em.MyApplication;
import cn.valnolia.em.adapter.EventSendAdapter;
import cn.valnolia.em.api.ApiConstants;
import cn.valnolia.em.api.ApiRequstDataUtil;
import cn.valnolia.em.api.OkHttpHxApiBean;
import cn.valnolia.em.api.OkHttpHxApiClient;
import cn.valnolia.em.api.OkHttpHxMyCallBack;
import cn.valnolia.em.base.BaseViewActivity;
import cn.valnolia.em.bean.EventSendModel;
import cn.valnolia.em.bean.UserModel;
import cn.valnolia.em.helper.UserInfoHelper;
import cn.valnolia.em.utils.JsonUtil;
import cn.valnolia.em.utils.UIHelper;
import cn.valnolia.em.view.Myheader;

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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventSendActivity extends BaseViewActivity {
    /**
     * Request code for the detail screen; onActivityResult reloads the list only for this code
     * with RESULT_OK.
     */
    public static final int REQUEST_SEND_OK = 2000;

    private static String TAG = "EventSendActivity";
    @Bind(R.id.mh_header_dns_config)
    Myheader mHeader;
    @Bind(R.id.gridview_event_send)
    GridView gridView;
    @Bind(R.id.emptyLayout_event_send)
    ConstraintLayout emptyLayout;

    /**
     * The list currently shown; refreshItemList hands it to the adapter, and showEmpty reads its
     * size.
     */
    private List<EventSendModel> itemList;
    private EventSendAdapter adapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_send);
        // ButterKnife.bind must follow setContentView, since it looks up the views in the layout
        // just set.
        ButterKnife.bind(this);
        // mContext is set before initAdapter, which builds the adapter with it.
        mContext = this;

        setWindow();
        initTopBar();
        initAdapter();
        loadItemList(true);
    }

    private void setWindow() {

        if(MyApplication.getInstance().isTablet(this)){
            // Tablets get a four-column grid; on other devices the layout's own column count
            // stays.
            gridView.setNumColumns(4);
        }
    }
    private void initTopBar() {
        mHeader.init(R.mipmap.commen_back_icon, 0, "事务发起", new Myheader.Action() {
            @Override
            public void leftActio() {
                //返回
                finish();
            }

            @Override
            public void rightActio() {

            }
        });
    }

    /**
     * 初始adapter
     */
    private void initAdapter() {
        itemList = new ArrayList<>();
        adapter = new EventSendAdapter(mContext, itemList);

        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Rows are read from itemList, which refreshItemList also hands to the adapter, so
                // grid positions match the list.
                EventSendModel eventSendModel = itemList.get(i);
                if(MyApplication.getInstance().isTablet(mContext)){
                    //平板模式直接发送
                    EventSendRequst(eventSendModel);
                }else{
                    //手机模式跳转到详情页面
                    Bundle bundle = new Bundle();
                    bundle.putString("Name",eventSendModel.getName());
                    bundle.putString("Id",eventSendModel.getId());

                    // On a phone, the detail screen gets Name and Id, and a RESULT_OK return
                    // reloads the list.
                    UIHelper.jumpForResult(mActivity,EventSendDetailActivity.class,bundle,REQUEST_SEND_OK);

                }

            }
        });

        adapter.setItemClickListener(new EventSendAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int pos) {

            }

            @Override
            public void onHintBtnClick(int pos) {
                // The adapter's hint button opens the same detail screen on any device, unlike a
                // plain row tap.
                EventSendModel eventSendModel = itemList.get(pos);
                Bundle bundle = new Bundle();
                bundle.putString("Name",eventSendModel.getName());
                bundle.putString("Id",eventSendModel.getId());
                UIHelper.jumpForResult(EventSendActivity.this,EventSendDetailActivity.class,bundle,REQUEST_SEND_OK);
            }
        });

    }

    /**
     * 加载事务列表
     */
    private void loadItemList(Boolean showLoad) {
        JSONObject jsonRequest = new JSONObject();
        // Requires UserInfoHelper to hold a user with a management point; that point's id selects
        // which events are listed.
        UserModel userModel = UserInfoHelper.getInstance().getUserBean();
        try {
            jsonRequest.put("ManagePointId", userModel.getManagepoint().getId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // send=false makes the callback parse the returned list and show it.
        uploadRequst(jsonRequest, ApiConstants.URL_EVENTLIST, showLoad,false);
    }

    /**
     * 事务发起
     */
    private void EventSendRequst(EventSendModel eventSendModel) {
        JSONObject jsonRequest = new JSONObject();
        UserModel userModel = UserInfoHelper.getInstance().getUserBean();
        try {
            // A direct start sends the event id as MPEventId with an empty Description; send=true
            // makes a successful start reload the list silently.
            jsonRequest.put("Description", "");
            jsonRequest.put("MPEventId", eventSendModel.getId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        uploadRequst(jsonRequest, ApiConstants.URL_EVENTSTART, true,true);
    }


    /**
     * 提交请求
     *
     * @param jsonRequest
     * @param url
     */
    private void uploadRequst(JSONObject jsonRequest, String url, final Boolean showLoad,boolean send) {
        // showLoad controls both showing and dismissing the dialog, so a silent reload never
        // touches it; send chooses between reloading after a start and parsing a list.
        OkHttpHxApiBean bean = ApiRequstDataUtil.getRequstBodyPost(url, "获取首页menu", OkHttpHxApiBean.METHOD_POST, jsonRequest);
        OkHttpHxApiClient.getInstance().doRequest(bean, new OkHttpHxMyCallBack() {

            @Override
            public void onApiStart(BaseRequest baseRequest) {

                if(showLoad){
                    showLoading("加载数据...");
                }
            }

            @Override
            public void onApiSuccess(String response, Call call, Response response1) {
                // Responses that arrive after the screen began finishing are ignored.
                if (isFinishing()) {
                    return;
                }
                if(showLoad){
                    dismissLoading();
                }
                try {
                    Log.i(TAG, "onApiSuccess: " + response);
                    // There is no empty-body check here: an empty or non-JSON response raises
                    // JSONException, which is logged without a toast.
                    JSONObject reposeJSO = new JSONObject(response);
                    if (JsonUtil.isOK(reposeJSO)) {
                        if(send){
                            loadItemList(false);
                        }else{
                            JSONArray data = JsonUtil.getArrayValueByKey("data", reposeJSO);
                            // The parsed list replaces itemList as a new object, which
                            // refreshItemList then passes to the adapter.
                            itemList = new Gson().fromJson(data.toString(),
                                    new TypeToken<List<EventSendModel>>() {
                                    }.getType());
                            refreshItemList();
                        }
                    } else {
                        Toast.makeText(MyApplication.getInstance().getContext(), JsonUtil.getServerMsg(reposeJSO), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onApiFailure(Call call, Response response, Exception e) {
                Log.i(TAG, "onApiFailure: " + response);
                Toast.makeText(mContext, "请求失败", Toast.LENGTH_SHORT).show();
                if(showLoad){
                dismissLoading();}
            }
        });
    }
    /**
     * 刷新列表
     */
    private void refreshItemList() {
        // The adapter is given the current itemList reference first, because each reload replaces
        // the field with a new list.
        adapter.setItemList(itemList);
        adapter.notifyDataSetChanged();
        showEmpty();
    }
    private void showEmpty() {
        // Zero rows show the empty layout; any rows hide it with INVISIBLE, which keeps its space
        // in the layout.
        if(itemList.size()>0)
        {
            emptyLayout.setVisibility(View.INVISIBLE);
        }else{
            emptyLayout.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == REQUEST_SEND_OK
                && resultCode == RESULT_OK){
            loadItemList(false);
        }

    }
    /**
     * A Handler built without a Looper argument binds to the thread that creates the activity, the
     * main thread, so reloads posted from the timer thread run on the UI thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            loadItemList(false);

            super.handleMessage(msg);
        }
    };
    private Timer timer;
    private TimerTask task;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelled here and in onPause. A java.util.Timer takes no new tasks after cancel, so
        // onResume schedules on a new one; a screen that was never resumed has none.
        if (timer != null) timer.cancel();
    }
    @Override
    protected void onPause() {
        super.onPause();
        // onResume always creates a fresh timer before onPause can run, so this cancels the
        // running one and stops polling while the screen is hidden.
        timer.cancel();
    }
    @Override
    protected void onResume() {
        super.onResume();
        timer = new Timer();
        task = new TimerTask() {  //定时刷新事务列表
            @Override
            public void run() {
                // handleMessage does not read message.what; any message triggers a reload.
                Message message = new Message();
                message.what = 1;
                handler.sendMessage(message);
            }
        };
        // With a delay of 0, a silent reload follows right after the one in onCreate (or the
        // return to this screen), then one every 5000 ms.
        timer.schedule(task, 0, 1000 * 5);
    }
}
