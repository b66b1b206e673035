/*
 * Lists the event history for the MenuCode in the launching extras, such as the bundle
 * EventHandleActivity forwards from its right header button. The title is navName with "履历"
 * appended, and the right header action does nothing. Pages come from URL_EVENTHISTLIST through
 * uploadRequst: page 1 replaces itemList, later pages are appended, and PageNum is moved back when
 * a later page fails. Tapping a row opens EventDetailActivity with that row's id, and no result is
 * expected back.
 */
package cn.valnolia.em.Activity;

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

public class EventHandleRecordActivity extends BaseListViewActivity {
    private String TAG="EventHandleRecordActivity";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view is set before initView, which sets up the header, refresh view and list
        // view. The first request starts only after the adapter exists.
        setContentView(R.layout.activity_baselistview);
        initView();
        initAdpter();
        loadItemList();
    }
    @Override
    public void initView() {
        super.initView();
        // getExtras() returns null if the launching intent has no extras, so this screen depends
        // on being started with a bundle.
        String navName=getIntent().getExtras().getString("navName");
        mHeader.init(R.mipmap.commen_back_icon, 0, navName+"履历", new Myheader.Action() {
            @Override
            public void leftActio() {
                finish();
            }

            @Override
            public void rightActio() {

            }
        });
        mpullto.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                // A pull-down swaps in an empty list and requests page 1, whose response replaces
                // itemList again.
                itemList = new ArrayList<>();
                loadItemList();
            }

            @Override
            public void loadMore() {
                // Only the last received page is in loadList. If it held fewer than PageSize rows,
                // for example 3 of 10, no further page is requested.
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
                // Only the row id is passed on, and the detail screen is opened with a plain jump
                // instead of for a result.
                UIHelper .jump(mActivity,EventDetailActivity.class,bundle);
            }
        });
    }

    @Override
    public void initAdpter() {
        // Assigned before super.initAdpter() so that call finds this adapter; it receives the
        // itemList object current at this moment.
        adapter=new EventAdapter(mContext, itemList);
        super.initAdpter();
    }

    private void loadItemList(){
        // Every fresh load starts again from page 1, whatever page was reached before.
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
        uploadRequst(params, ApiConstants.URL_EVENTHISTLIST, false);
    }
    private void loadItemListMore() {
        // Moved forward before sending; a failure in the callback moves it back, so PageNum always
        // names the last page actually loaded.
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
        uploadRequst(params, ApiConstants.URL_EVENTHISTLIST, true);

    }

    /**
     * next separates appending a later page from replacing the whole list; the same flag drives
     * the spinner and the rollback.
     */
    private void uploadRequst(final JSONObject params, String apiUrl, final Boolean next) {
        OkHttpHxApiBean apiData = ApiRequstDataUtil.getRequstBodyPost(apiUrl, "获取消息列表", OkHttpHxApiBean.METHOD_POST, params);
        OkHttpHxApiClient.getInstance().doRequest(apiData, new OkHttpHxMyCallBack() {
            @Override
            public void onApiStart(BaseRequest baseRequest) {
                // The spinner appears only for page-1 loads.
                if (!next){
                    showLoading("数据加载中...");
                }
            }
            @Override
            public void onApiSuccess(String s, Call call, Response response) {
                // The spinner is dismissed first, so it never outlives a response that is ignored
                // because the activity is finishing.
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
                                List<EventModel> list= new Gson().fromJson(jsonArray.toString(), new TypeToken<List<EventModel>>() {}.getType());
                                // The new page is appended to itemList and also kept alone in
                                // loadList for the next loadMore check.
                                itemList.addAll(loadList = list);
                            }else {
                                // Page 1 replaces both fields with the same parsed list,
                                // discarding everything loaded earlier.
                                itemList = loadList = new Gson().fromJson(jsonArray.toString(), new TypeToken<List<EventModel>>() {}.getType());

                            }
                            refreshItemList();
                        } else {
                            Toast.makeText(MyApplication.getInstance().getContext(), JsonUtil.getServerMsg(object), Toast.LENGTH_SHORT).show();
                            if (next){
                                // The server answered but did not report success, so the page
                                // counter is returned to the last page that loaded.
                                PageNum--;
                            }
                        }


                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (next){
                        // A response that is not valid JSON also counts as a failed page and rolls
                        // the counter back.
                        PageNum--;
                    }
                    Toast.makeText(MyApplication.getInstance().getContext(), "加载失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onApiFailure(Call call, Response response, Exception e) {
                if (next){
                    // Network or HTTP failure: roll back only for load-more, because page-1 loads
                    // already reset PageNum to 1.
                    PageNum--;
                }
                dismissLoading();

                Toast.makeText(MyApplication.getInstance().getContext(), "加载失败", Toast.LENGTH_SHORT).show();

            }
        });
    }
}
