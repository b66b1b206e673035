/*
 * Shows the paged history list for the MenuCode in the launching Intent and opens a detail screen
 * for a tapped row. onCreate sets up the header and list, then loadItemList fetches page 1.
 * Pull-to-refresh repeats that, and load-more requests the next page through loadItemListMore.
 * Both loaders go through uploadRequst, whose next flag decides between appending a page and
 * replacing the list. PageNum, PageSize, itemList, loadList and the list widgets are inherited
 * from BaseListViewActivity.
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

public class EventReveiveRecordActivity extends BaseListViewActivity{

    private String TAG="EventReveiveRecordActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baselistview);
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
        // The Intent extras must hold navName for the title and MenuCode for both loaders.
        String navName = getIntent().getExtras().getString("navName");
        // The title is navName plus a fixed suffix; the right header action does nothing on this
        // screen.
        mHeader.init(R.mipmap.commen_back_icon, 0, navName+"履历", new Myheader.Action() {
            @Override
            public void leftActio() {
                //返回
                finish();
            }

            @Override
            public void rightActio() {


            }
        });

        mpullto.setRefreshListener(new BaseRefreshListener() {
            @Override public void refresh() {
                // An empty list is swapped in before the reload; the page-1 response then replaces
                // it with the parsed rows.
                itemList = new ArrayList<>();
                loadItemList();
            }
            @Override public void loadMore() {
                // A last page smaller than PageSize ends paging. With PageSize 10 and 4 rows last
                // time, a toast shows and the spinner stops; with 10 rows, the next page is
                // requested.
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
                // Only the row id is passed, as DetailId; the detail screen is opened without
                // waiting for a result, so nothing reloads on return.
                EventModel eventModel = (EventModel) adapter.getItem(position);
                Bundle bundle = new Bundle();
                bundle.putString("DetailId",eventModel.getId());
                UIHelper.jump(mActivity,EventDetailActivity.class,bundle);
            }
        });
    }
    @Override
    public void initAdpter() {
        // The adapter is assigned before super.initAdpter, so the inherited setup finds it already
        // built.
        adapter = new EventAdapter(mContext,itemList);
        super.initAdpter();
    }

    /**
     * 第一次加载
     */
    private void loadItemList(){
        // Starting over at page 1; the success path with next=false replaces the whole list.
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
        uploadRequst(jsonRequest,ApiConstants.URL_EVENTHISTLIST,false);
    }

    /**
     * 加载更多
     */
    private void loadItemListMore(){
        // PageNum moves forward before sending, and each failure branch in uploadRequst subtracts
        // 1, so a later load-more asks for the same page. Example: 3 is sent, the server reports
        // an error, and the counter goes back to 2.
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
        uploadRequst(jsonRequest,ApiConstants.URL_EVENTHISTLIST,true);
    }


    /**
     * 提交请求
     */
    private void uploadRequst(JSONObject jsonRequest, String url, final Boolean next) {
        // next=true means a load-more page: no loading dialog, rows appended, PageNum rolled back
        // on error. With next=false, the dialog shows and the result replaces itemList.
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
                // A finishing screen drops the response before touching the list.
                if(mActivity.isFinishing()){
                    return ;
                }
                try {
                    Log.i(TAG, "onApiSuccess: "+response);
                    if(!response.isEmpty()){
                        JSONObject reposeJSO = new JSONObject(response);
                        if(JsonUtil.isOK(reposeJSO)){
                            // Gson reads the data array into EventModel objects; the TypeToken
                            // carries the generic List type.
                            JSONArray data = JsonUtil.getArrayValueByKey("data",reposeJSO);
                            List<EventModel> datalist = null;
                            if(next){
                                datalist = new Gson().fromJson(data.toString(),
                                        new TypeToken<List<EventModel>>(){}.getType());
                                // loadList keeps only this page for the next loadMore size check,
                                // while itemList grows by it.
                                itemList.addAll(loadList = datalist);
                            }else{
                                // On the first page, itemList and loadList become the same parsed
                                // list.
                                itemList = loadList = new Gson().fromJson(data.toString(),
                                        new TypeToken<List<EventModel>>(){}.getType());
                            }

                            // Runs for both branches, so appended and replaced contents alike
                            // reach the list view.
                            refreshItemList();
                        }else{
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
                // On a transport failure, the page counter is rolled back for load-more and the
                // dialog is closed.
                if(next){
                    PageNum = PageNum-1;
                }
                dismissLoading();
                Toast.makeText(MyApplication.getInstance().getContext(), "加载失败", Toast.LENGTH_SHORT).show();
            }
        });

    }


}
