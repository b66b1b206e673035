/*
 * Shows a paged list of events for the MenuCode passed in the launching Intent, lets the user
 * confirm one, and opens a handling screen for a tapped row. onCreate builds the header, list
 * listeners and adapter, then loadItemList fetches page 1. Pull-to-refresh repeats that, and
 * load-more fetches the next page through loadItemListMore. Every request, the confirm action
 * included, goes through uploadRequst, whose flags tell the callback whether to append a page,
 * replace the list or reload page 1 after a confirm. PageNum, PageSize, itemList, loadList and the
 * list widgets are inherited from BaseListViewActivity and shared by all these paths.
 */
package cn.valnolia.em.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import cn.valnolia.em.MyApplication;
import cn.valnolia.em.adapter.EventReveiveAdapter;
import cn.valnolia.em.api.ApiConstants;
import cn.valnolia.em.api.ApiRequstDataUtil;
import cn.valnolia.em.api.OkHttpHxApiBean;
import cn.valnolia.em.api.OkHttpHxApiClient;
import cn.valnolia.em.api.OkHttpHxMyCallBack;
import cn.valnolia.em.base.BaseListViewActivity;
import cn.valnolia.em.bean.EventModel;
import cn.valnolia.em.utils.JsonUtil;
import cn.valnolia.em.utils.UIHelper;
import cn.valnolia.em.view.Myheader;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener;
import com.lzy.okhttputils.request.BaseRequest;
import com.valnolia.lm.R;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventReveiveActivity extends BaseListViewActivity {



    private EventReveiveAdapter eventAdapter;
    private String TAG="EventReveiveActivity";
    /**
     * Request code for the handling screen; onActivityResult reloads page 1 only when that screen
     * comes back with this code and RESULT_OK.
     */
    public static final int REQUEST_DISPOSE_OK = 5000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baselistview);
        // Views and adapter are set up before the first request, so the response callback has a
        // list and an adapter to fill.
        initView();
        initAdpter();
        //加载数据
        loadItemList();
    }


    /**
     * 初始化控件
     */
    @Override
    public void initView() {
        super.initView();
        // The Intent must carry extras: navName titles the header here, and MenuCode is read by
        // both loaders; a null extras Bundle would throw on this call.
        String navName = getIntent().getExtras().getString("navName");
        mHeader.init(R.mipmap.commen_back_icon, 0,navName, new Myheader.Action() {
            @Override
            public void leftActio() {
                //返回
                finish();
            }

            @Override
            public void rightActio() {

                // The right header action forwards the same extras, so the history screen receives
                // the same navName and MenuCode.
                Bundle bundle = getIntent().getExtras();
                UIHelper.jump(mActivity,EventReveiveRecordActivity.class,bundle);
            }
        });

        mHeader.initRightActionEnable(true);
        mHeader.setRightText(navName+"履历");

        mpullto.setRefreshListener(new BaseRefreshListener() {
            @Override public void refresh() {
                // An empty list is set before reloading; the page-1 response then replaces it with
                // the parsed rows.
                itemList = new ArrayList<>();
                loadItemList();
            }
            @Override public void loadMore() {
                // loadList holds only the last page fetched, so a page shorter than PageSize means
                // there is nothing more to load. With PageSize 10, a last page of 7 rows stops
                // here with a toast; a full page of 10 asks for the next one.
                if(loadList.size()<PageSize){
                    Toast.makeText(mContext,"没有更多数据了.....", Toast.LENGTH_SHORT).show();
                    mpullto.finishLoadMore();
                }else{
                    loadItemListMore();
                }
            }

        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // The tapped row's id goes to the handling screen as DetailId, with EventType
                // "Receive"; a RESULT_OK return triggers a page-1 reload.
                EventModel eventModel = (EventModel) adapter.getItem(position);
                Bundle bundle = new Bundle();
                bundle.putString("DetailId",eventModel.getId());
                bundle.putString("EventType","Receive");
                UIHelper.jumpForResult(mActivity,EventDisposeActivity.class,bundle,REQUEST_DISPOSE_OK);
            }
        });
    }
    @Override
    public void initAdpter() {
        adapter = new EventReveiveAdapter(mContext,itemList);
        // A typed reference is needed to reach EventReveiveAdapter's own listener setter.
        eventAdapter = (EventReveiveAdapter)adapter;
        eventAdapter.setOnItemClickListener(new EventReveiveAdapter.OnItemClickListener() {
            @Override
            public void onReceiveClick(int position) {
                EventModel eventModel = (EventModel) adapter.getItem(position);
                // The confirm request sends the row id as ActionId, with ReplyType "comfirm" and
                // an empty Description; receive=true makes the callback show a toast and reload
                // page 1 instead of parsing a list.
                JSONObject jsonRequest = new JSONObject();
                List<EventModel> datalist = new ArrayList<EventModel>();
                try {
                    jsonRequest.put("ActionId",eventModel.getId());
                    jsonRequest.put("ReplyType","comfirm");
                    jsonRequest.put("Description","");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                uploadRequst(jsonRequest,ApiConstants.URL_EVENTRECEIVE,false,true);
            }
        });
        // super.initAdpter runs after the adapter field is assigned, so that call finds the
        // adapter already built.
        super.initAdpter();
    }

    /**
     * 第一次加载
     */
    private void loadItemList(){
        // Resetting PageNum to 1 starts a new paging sequence; with next=false the success path
        // replaces itemList rather than appending to it.
        PageNum = 1;
        JSONObject jsonRequest = new JSONObject();
        Bundle bundle = getIntent().getExtras();
        String menuCode = bundle.getString("MenuCode");
        try {
            jsonRequest.put("MenuCode",menuCode);
            jsonRequest.put("PageSize",PageSize);
            jsonRequest.put("PageNum",PageNum);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        uploadRequst(jsonRequest,ApiConstants.URL_EVENTACTIONLIST,false,false);
    }

    /**
     * 加载更多
     */
    private void loadItemListMore(){
        // PageNum is advanced before the request, and every failure path in uploadRequst steps it
        // back, so the next load-more asks for the same page again. Example: page 2 is shown,
        // load-more sends PageNum 3, a network failure restores 2.
        PageNum = PageNum+1;
        JSONObject jsonRequest = new JSONObject();
        Bundle bundle = getIntent().getExtras();
        String menuCode = bundle.getString("MenuCode");
        try {
            jsonRequest.put("MenuCode",menuCode);
            jsonRequest.put("PageSize",PageSize);
            jsonRequest.put("PageNum",PageNum);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        uploadRequst(jsonRequest,ApiConstants.URL_EVENTACTIONLIST,true,false);
    }


    /**
     * 提交请求
     */
    private void uploadRequst(JSONObject jsonRequest, String url, final Boolean next, final Boolean receive) {
        // next=true marks a load-more page: no loading dialog, rows appended, PageNum rolled back
        // on failure. receive=true marks a confirm action. With both false, the dialog shows and
        // the result replaces the list from page 1.
        OkHttpHxApiBean bean = ApiRequstDataUtil.getRequstBodyPost(url, "获取消息列表", OkHttpHxApiBean.METHOD_POST, jsonRequest);
        OkHttpHxApiClient.getInstance().doRequest(bean, new OkHttpHxMyCallBack() {

            @Override
            public void onApiStart(BaseRequest baseRequest) {
                if(!next){
                    showLoading("数据加载中...");
                }
            }

            @Override
            public void onApiSuccess(String response, Call call, Response response1) {
                dismissLoading();
                // Once the screen is finishing, the response is dropped before the list or adapter
                // are touched.
                if(mActivity.isFinishing()){
                    return ;
                }
                try {
                    Log.i(TAG, "onApiSuccess: "+response);
                    // An empty body is skipped without any message.
                    if(!response.isEmpty()){
                        JSONObject reposeJSO = new JSONObject(response);
                        if(JsonUtil.isOK(reposeJSO)){
                            if(receive){
                                Toast.makeText(MyApplication.getInstance().getContext(), "确认成功", Toast.LENGTH_SHORT).show();
                                loadItemList();
                            }else{
                                // Gson turns the data array into EventModel objects; the TypeToken
                                // keeps the List element type, which a plain class literal would
                                // lose to erasure.
                                JSONArray data = JsonUtil.getArrayValueByKey("data",reposeJSO);
                                List<EventModel> datalist = null;
                                if(next){
                                    datalist = new Gson().fromJson(data.toString(),
                                            new TypeToken<List<EventModel>>(){}.getType());
                                    // loadList is set to just this page so the next loadMore check
                                    // sees its size, while itemList grows by it.
                                    itemList.addAll(loadList = datalist);
                                }else{
                                    // The old list object is emptied before the field is pointed
                                    // at the newly parsed first page; loadList becomes that same
                                    // page.
                                    itemList.clear();
                                    itemList = loadList = new Gson().fromJson(data.toString(),
                                            new TypeToken<List<EventModel>>(){}.getType());
                                }
                                refreshItemList();
                            }
                        }else{
                            // A response that is not OK shows the server's own message and, for
                            // load-more, rolls back the page counter.
                            Toast.makeText(MyApplication.getInstance().getContext(), JsonUtil.getServerMsg(reposeJSO), Toast.LENGTH_SHORT).show();
                            if(next){
                                PageNum = PageNum-1;
                            }
                        }
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                    if(next){
                        PageNum = PageNum-1;
                    }
                    Toast.makeText(MyApplication.getInstance().getContext(), "加载失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onApiFailure(Call call, Response response, Exception e) {
                if(next){
                    PageNum = PageNum-1;
                }
                dismissLoading();
                Toast.makeText(MyApplication.getInstance().getContext(), "加载失败", Toast.LENGTH_SHORT).show();
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == REQUEST_DISPOSE_OK
                && resultCode == RESULT_OK){
                loadItemList();
        }

    }
}
