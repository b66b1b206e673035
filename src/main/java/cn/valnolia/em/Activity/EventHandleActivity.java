/*
 * Shows a paged list of events for the MenuCode in the launching intent's extras and lets the user
 * open one for handling. onCreate sets up the header, the pull-to-refresh listener and the row
 * click listener, binds an EventAdapter, then loads page 1. Every page is posted to
 * URL_EVENTACTIONLIST through uploadRequst. Its callback replaces itemList for page 1, appends for
 * later pages, and moves PageNum back when a later page fails. Coming back from
 * EventDisposeActivity with RESULT_OK reloads from page 1.
 */
package cn.valnolia.em.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import cn.valnolia.em.MyApplication;
import cn.valnolia.em.adapter.EventAdapter;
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

public class EventHandleActivity extends BaseListViewActivity {

    private String TAG="EventHandleActivity";

    /**
     * Request code that links the EventDisposeActivity result to onActivityResult, which reloads
     * only for this code together with RESULT_OK.
     */
    public static final int REQUEST_DISPOSE_OK = 5000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baselistview);
        // Order matters: listeners are wired first, then the adapter is bound to itemList, and
        // only then does loadItemList start the request whose callback fills that list.
        initView();
        initAdpter();
        loadItemList();
    }
    @Override
    public void initView() {
        super.initView();
        // The launching intent must carry extras, because getExtras() returns null without them.
        // The same bundle is later forwarded as a whole by rightActio.
        String navName=getIntent().getExtras().getString("navName");
        mHeader.init(R.mipmap.commen_back_icon, 0, navName, new Myheader.Action() {
            @Override
            public void leftActio() {
                finish();
            }

            @Override
            public void rightActio() {
                // Passes the unchanged extras, so EventHandleRecordActivity gets the same navName
                // and MenuCode and lists history for the same menu.
                Bundle bundle=getIntent().getExtras();
                UIHelper .jump(mActivity,EventHandleRecordActivity.class,bundle);
            }
        });
        mHeader.initRightActionEnable(true);
        mHeader.setRightText(navName+"履历");
        mpullto.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                // A fresh list is put in place and page 1 is requested. loadItemList resets
                // PageNum, and the response replaces itemList again.
                itemList = new ArrayList<>();
                loadItemList();
            }

            @Override
            public void loadMore() {
                // loadList holds only the most recently received page. A page shorter than
                // PageSize means nothing follows, so with PageSize 10 a last page of 7 items ends
                // here with a toast instead of a new request.
                if (loadList.size()<PageSize){
                    Toast.makeText(mContext,"没有更多数据了.....",Toast.LENGTH_SHORT).show();
                    mpullto.finishLoadMore();
                }else {
                    loadItemListMore();
                }
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes the adapter's rows, which still hold the old page while a
                // refresh has emptied itemList.
                EventModel item= (EventModel) adapter.getItem(i);

                Bundle bundle=new Bundle();
                bundle.putString("DetailId",item.getId() );
                // Started for result under REQUEST_DISPOSE_OK, so that a RESULT_OK from the
                // dispose screen refreshes this list.
                bundle.putString("EventType", "Handle");
                UIHelper.jumpForResult(mActivity, EventDisposeActivity.class,bundle,REQUEST_DISPOSE_OK);
            }
        });
    }

    @Override
    public void initAdpter() {
        // The adapter wraps the itemList object that exists now and is assigned before
        // super.initAdpter() runs. Later reassignments of the itemList field do not change which
        // list the adapter was given.
        adapter=new EventAdapter(mContext, itemList);
        super.initAdpter();
    }

    private void loadItemList(){
        // Pages are numbered from 1, and every fresh load resets the counter before building the
        // request.
        PageNum = 1;
        JSONObject params = new JSONObject();
        String menuCode=getIntent().getExtras().getString("MenuCode");
        try {
            params.put("MenuCode",menuCode);
            params.put("PageSize",PageSize);
            params.put("PageNum",PageNum);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        uploadRequst(params, ApiConstants.URL_EVENTACTIONLIST, false);
    }
    private void loadItemListMore() {
        // Incremented before the request is sent. The callback decrements it when that page fails,
        // so a retry asks for the same page: PageNum 2 becomes 3, the request fails and it drops
        // back to 2, so the next loadMore asks for 3 again.
        PageNum ++;
        JSONObject params = new JSONObject();
        String menuCode=getIntent().getExtras().getString("MenuCode");
        try {
            params.put("MenuCode",menuCode);
            params.put("PageSize",PageSize);
            params.put("PageNum",PageNum);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        uploadRequst(params, ApiConstants.URL_EVENTACTIONLIST, true);

    }

    /**
     * next is false for page-1 loads and true for appended pages. It chooses whether the spinner
     * is shown, whether results replace or append, and whether PageNum is rolled back on failure.
     */
    private void uploadRequst(final JSONObject params, String apiUrl, final Boolean next) {
        OkHttpHxApiBean apiData = ApiRequstDataUtil.getRequstBodyPost(apiUrl, "获取消息列表", OkHttpHxApiBean.METHOD_POST, params);
        OkHttpHxApiClient.getInstance().doRequest(apiData, new OkHttpHxMyCallBack() {
            @Override
            public void onApiStart(BaseRequest baseRequest) {
                // Only a first-page load shows the blocking spinner; load-more requests run
                // without it.
                if (!next){
                    showLoading("数据加载中...");
                }
            }
            @Override
            public void onApiSuccess(String s, Call call, Response response) {
                // Dismissed before the isFinishing check, so the spinner is closed even when the
                // response is then dropped for a closing activity.
                dismissLoading();
                if (mActivity.isFinishing()) {
                    return;
                }
                try {
                    Log.i(TAG,"onApiSuccess: "+ s);
                    if (!s.isEmpty()) {
                        JSONObject object = new JSONObject(s);
                        if (JsonUtil.isOK(object)) {
                            JSONArray jsonArray = JsonUtil.getArrayValueByKey("data", object);
                            if (next){
                                // The anonymous TypeToken subclass keeps the generic element type,
                                // so Gson builds EventModel objects.
                                List<EventModel> list= new Gson().fromJson(jsonArray.toString(), new TypeToken<List<EventModel>>() {}.getType());
                                // loadList is set to just this page for the next loadMore size
                                // check, while itemList grows by the same items.
                                itemList.addAll(loadList = list);
                            }else {
                                // The first page becomes both itemList and loadList as one list
                                // object, until a later page reassigns loadList.
                                itemList = loadList = new Gson().fromJson(jsonArray.toString(), new TypeToken<List<EventModel>>() {}.getType());

                            }
                            refreshItemList();
                        } else {
                            Toast.makeText(MyApplication.getInstance().getContext(), JsonUtil.getServerMsg(object), Toast.LENGTH_SHORT).show();
                            if (next){
                                // The server rejected a later page, so the increment made in
                                // loadItemListMore is undone.
                                PageNum--;
                            }
                        }


                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (next){
                        PageNum--;
                    }
                    Toast.makeText(MyApplication.getInstance().getContext(), "加载失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onApiFailure(Call call, Response response, Exception e) {
                if (next){
                    PageNum--;
                }
                dismissLoading();

                Toast.makeText(MyApplication.getInstance().getContext(), "加载失败", Toast.LENGTH_SHORT).show();

            }
        });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode==REQUEST_DISPOSE_OK){
            if(resultCode==RESULT_OK){
                // A completed disposal can change the list, so it is reloaded from page 1.
                loadItemList();
            }
        }
    }
}
