/*
 * Shows a paged list of events for the MenuCode passed in the intent, titled with navName. The
 * first page loads behind a loading dialog, pull-to-refresh reloads from page 1, and load-more
 * asks for the next page only when the last page came back full. PageNum is advanced before a
 * load-more request and rolled back when that request fails, so the next attempt asks for the same
 * page. Tapping an event opens EventDisposeActivity for a result, and a RESULT_OK return reloads
 * from page 1. The header's right action opens the record screen with the same extras.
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

public class EventSummaryActivity extends BaseListViewActivity {
    /**
     * Request code for EventDisposeActivity; onActivityResult reloads the list only for this code
     * when the result is RESULT_OK.
     */
    public static final int REQUEST_DISPOSE_OK = 5000;
    private String TAG="EventSummaryActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baselistview);
        initView();
        // The adapter is created before the first load, so the response can be shown through it.
        initAdpter();
        loadItemList();

    }

    @Override
    public void initView() {
        super.initView();

        //标题栏处理
        Bundle bundle = this.getIntent().getExtras();
        // navName is the screen title and, with 履历 appended, the label of the right action.
        String event_nav_name  = bundle.getString("navName");
        mHeader.init(R.mipmap.commen_back_icon, 0, event_nav_name, new Myheader.Action() {
            @Override
            public void leftActio() {
                finish();
            }

            @Override
            public void rightActio() {
                // Forwards the unchanged extras, so the record screen receives the same navName
                // and MenuCode.
                final Bundle bundle = EventSummaryActivity.this.getIntent().getExtras();
                UIHelper.jump(mActivity,EventSummaryRecordActivity.class,bundle);
            }
        });
        mHeader.initRightActionEnable(true);
        mHeader.setRightText(event_nav_name+"履历");
        //刷新加载监听器
        mpullto.setRefreshListener(new BaseRefreshListener() {
            // Refresh replaces itemList with a fresh list, and loadItemList resets PageNum to 1.
            @Override
            public void refresh() {
                //刷新
                itemList = new ArrayList<>();
                loadItemList();
            }

            @Override
            public void loadMore() {
                // loadList holds only the most recent page, so a short page means the end was
                // reached. For example, with a page size of 10, a last page of 7 items stops here
                // and no request is sent.
                if (loadList.size() < PageSize){
                    Toast.makeText(mContext, "没有更多数据了.....", Toast.LENGTH_SHORT).show();
                    mpullto.finishLoadMore();
                    return;
                }
                loadItemListMore();
            }
        });
        //list 监听器
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Passes the event's id as DetailId and marks the source as Summary; a RESULT_OK
                // from that screen triggers a reload in onActivityResult.
                EventModel model = (EventModel) adapter.getItem(position);
                Bundle bundle = new Bundle();
                bundle.putString("DetailId",model.getId());
                bundle.putString("EventType","Summary");
                UIHelper.jumpForResult(mActivity,EventDisposeActivity.class,bundle,REQUEST_DISPOSE_OK);
            }
        });
    }

    @Override
    public void initAdpter() {
        // The adapter is built over itemList before the base class setup runs.
        adapter = new EventAdapter(mContext,itemList);
        super.initAdpter();
    }
    /**加载列表
     */
    private void loadItemList(){
        // Restarts at page 1 and sends the request with next set to false, so the reply replaces
        // the list.
        PageNum = 1;
        JSONObject params = new JSONObject();
        Bundle bundle = getIntent().getExtras();
        String menuCode = bundle.getString("MenuCode");
        try {
            params.put("MenuCode",menuCode);
            params.put("PageSize",PageSize);
            params.put("PageNum",PageNum);
        }catch (JSONException e){
            e.printStackTrace();
        }
        uploadRequst(params,ApiConstants.URL_EVENTACTIONLIST,false);
    }
    /**加载更多
     */
    private void loadItemListMore(){
        // Advanced before sending; the callback undoes this on a server error, an unparsable reply
        // or a network failure.
        PageNum ++;
        JSONObject params = new JSONObject();
        Bundle bundle = getIntent().getExtras();
        String menuCode = bundle.getString("MenuCode");
        try {
            params.put("MenuCode",menuCode);
            params.put("PageSize",PageSize);
            params.put("PageNum",PageNum);
        }catch (JSONException e){
            e.printStackTrace();
        }
        uploadRequst(params,ApiConstants.URL_EVENTACTIONLIST,true);
    }
    /**网络请求
     */
    private void uploadRequst(JSONObject map, String urlString, final Boolean next) {
        OkHttpHxApiBean httpApiBean = ApiRequstDataUtil.getRequstBodyPost(urlString,"获取消息列表", OkHttpHxApiBean.METHOD_POST,map);
        OkHttpHxApiClient.getInstance().doRequest(httpApiBean, new OkHttpHxMyCallBack() {
            @Override
            public void onApiStart(BaseRequest request) {
                // Only the first-page load shows the loading dialog.
                if (! next){
                    showLoading("数据加载中...");
                }
            }

            @Override
            public void onApiSuccess(String response, Call call, Response response1) {
                dismissLoading();
                if (mActivity.isFinishing()) return;
                try {
                    Log.i(TAG,"onApiSuccess: "+response);
                    if ( ! response.isEmpty()){
                        JSONObject responseobject = new JSONObject(response);
                        if (JsonUtil.isOK(responseobject)){
                            JSONArray JsonArrayData = JsonUtil.getArrayValueByKey("data",responseobject);
                            // A following page is appended to itemList and kept on its own in
                            // loadList for the load-more check; a first page becomes both itemList
                            // and loadList.
                            if (next){
                                Gson gson = new Gson();
                                List<EventModel> eventList = gson.fromJson(JsonArrayData.toString(),new TypeToken<List<EventModel>>(){}.getType());
                                itemList.addAll(loadList = eventList);
                            }else{
                                Gson gson = new Gson();
                                itemList = loadList = gson.fromJson(JsonArrayData.toString(),new TypeToken<List<EventModel>>(){}.getType());
                            }
                            refreshItemList();
                        }else{
                            Toast.makeText(MyApplication.getInstance().getContext(),JsonUtil.getServerMsg(responseobject),Toast.LENGTH_SHORT).show();
                            // Rolling back lets the next load-more request the same page again.
                            if (next)
                                PageNum--;
                        }
                    }
                }catch (JSONException e) {
                    e.printStackTrace();
                    if (next)
                        PageNum--;
                    Toast.makeText(MyApplication.getInstance().getContext(),"加载失败",Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onApiFailure(Call call, Response response, Exception e) {
                if (next)
                    PageNum--;
                dismissLoading();
                Toast.makeText(MyApplication.getInstance().getContext(),"加载失败",Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case REQUEST_DISPOSE_OK:
                // Other result codes leave the list as it was.
                if (resultCode == RESULT_OK){
                    loadItemList();
                }
                break;
        }
    }
}
