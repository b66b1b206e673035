/*
 * Detail screen for one event: it reads an id from the launching intent, fetches the event with a
 * GET request, and fills three labels and a list of detail rows from the parsed reply. onCreate
 * binds views, enlarges text on tablets, sets up the header and an adapter over an empty list, and
 * only then starts the request, so the adapter exists before fillEventInfo can run. The reply is
 * unwrapped with JsonUtil and mapped by Gson into EventDetailModel.
 */
package cn.valnolia.em.Activity;

import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.valnolia.em.MyApplication;
import cn.valnolia.em.adapter.EventDetailAdapter;
import cn.valnolia.em.api.ApiConstants;
import cn.valnolia.em.api.ApiRequstDataUtil;
import cn.valnolia.em.api.OkHttpHxApiBean;
import cn.valnolia.em.api.OkHttpHxApiClient;
import cn.valnolia.em.api.OkHttpHxMyCallBack;
import cn.valnolia.em.base.BaseViewActivity;
import cn.valnolia.em.bean.EventDetailModel;
import cn.valnolia.em.utils.JsonUtil;
import cn.valnolia.em.view.ListViewUtility;
import cn.valnolia.em.view.MyListView;
import cn.valnolia.em.view.Myheader;

import com.google.gson.Gson;
import com.lzy.okhttputils.request.BaseRequest;
import com.valnolia.lm.R;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class EventDetailActivity extends BaseViewActivity {
    @Bind(R.id.mh_header_dns_config)
    Myheader mHeader;
    @Bind(R.id.event_tv_title_detail)
    TextView mTvTitle;
    @Bind(R.id.hint_title_detail)
    TextView mTvTitleHint;
    @Bind(R.id.managePointTv_detail)
    TextView mTvManagePoint;
    @Bind(R.id.hint_manage_detail)
    TextView mTvManageHint;
    @Bind(R.id.send_user_detail)
    TextView mTvSendUser;
    @Bind(R.id.hint_send_detail)
    TextView mTvUserHint;
    @Bind(R.id.event_listview)
    MyListView listView;
    @Bind(R.id.hintProcessTV)
    TextView mTvProcessHint;

    /**
     * Starts empty and is what the adapter shows until the reply arrives; fillEventInfo replaces
     * it only when the model carries a non-null detail list.
     */
    public ArrayList itemList = new ArrayList<>();
    public EventDetailAdapter adapter;
    private String TAG = "EventDetailActivity";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_detail );
        ButterKnife.bind(this);
        initView();
        initTopBar();
        initAdpter();
        loadEventInfo();
    }

    private void initTopBar() {
        mHeader.init(R.mipmap.commen_back_icon, 0, "事务详情", new Myheader.Action() {
            @Override
            public void leftActio() {
                finish();
            }

            @Override
            public void rightActio() {

            }
        });
    }

    public void initView() {
        //设置 pad适配
        if(MyApplication.getInstance().isTablet(this)){
            // setTextSize(float) uses sp units, so on tablets the labels get 20 sp and the process
            // hint 24 sp; phones keep the sizes set in the layout.
            mTvTitle.setTextSize( 20.0f);
            mTvTitleHint.setTextSize( 20.0f);
            mTvManagePoint.setTextSize( 20.0f);
            mTvManageHint.setTextSize( 20.0f);
            mTvUserHint.setTextSize( 20.0f);
            mTvSendUser.setTextSize( 20.0f);
            mTvProcessHint.setTextSize(24.0f);
        }
    }
    public void initAdpter(){
        adapter=new EventDetailAdapter(mContext,itemList);
        listView.setAdapter(adapter);
        // The list is sized right after the adapter is set, which covers the empty state;
        // fillEventInfo repeats the sizing once rows arrive.
        ListViewUtility.setListViewHeightBasedOnChildren( listView);
    }
    private void loadEventInfo(){
        Bundle bundle=getIntent().getExtras();
        // The caller must supply the extras and the DetailId key; the string is passed unchanged
        // as the GET parameter.
        String idString=bundle.getString("DetailId");
        uploadRequst(idString,ApiConstants.URL_EVENTINFO);
    }

    private void uploadRequst(String idString,String action){
        OkHttpHxApiBean requstData = ApiRequstDataUtil.getRequstBodyGet(action, "获取事务详情",OkHttpHxApiBean.METHOD_GET, idString);
        OkHttpHxApiClient.getInstance().doRequest(requstData, new OkHttpHxMyCallBack() {
            @Override
            public void onApiStart(BaseRequest request) {
                showLoading("数据加载中...");
            }

            @Override
            public void onApiSuccess(String response, Call call, Response orgResponse) {
                dismissLoading();
                // Loading is dismissed first, and then a finishing activity ignores the reply, so
                // the views are not filled after the screen closes.
                if (mActivity.isFinishing()) {
                    return;
                }
                try {
                    Log.i(TAG, "onApiSuccess: "+response);
                    // An empty body returns silently, with no toast, and the list stays as it was.
                    if (response.isEmpty()){
                        return;
                    }
                    JSONObject jRoot = new JSONObject(response);
                    if (JsonUtil.isOK(jRoot)) {
                        Gson gson=new Gson();
                        // Only the data part of the root, as returned by JsonUtil.getDataInfo, is
                        // handed to Gson; a non-OK result instead shows the server's message as a
                        // toast.
                        EventDetailModel model=gson.fromJson(JsonUtil.getDataInfo(jRoot), EventDetailModel.class);
                        fillEventInfo(model);
                    } else{    Toast.makeText(MyApplication.getInstance().getContext(), JsonUtil.getServerMsg(jRoot), Toast.LENGTH_SHORT).show();}
                } catch (JSONException e) {
                    // Malformed JSON shows the same generic load-failure toast as a transport
                    // failure.
                    e.printStackTrace();
                    Toast.makeText(MyApplication.getInstance().getContext(), "加载失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onApiFailure(Call call, Response orgResponse, Exception e) {
                dismissLoading();
                Toast.makeText(MyApplication.getInstance().getContext(), "加载失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 填充界面
     * @param model
     */
    private void fillEventInfo(EventDetailModel model){
        mTvTitle.setText(model.getEventName());
        mTvManagePoint.setText(model.getManagePointName());
        mTvSendUser.setText(model.getCname());
        // A null detail list keeps the current itemList, so a reply without rows leaves the
        // earlier rows in place; the adapter is refreshed and the list resized either way.
        if(model.getDetailList()!=null){
            itemList=model.getDetailList();
        }
        adapter.setItemList(itemList);
        adapter.notifyDataSetChanged();
        ListViewUtility.setListViewHeightBasedOnChildren( listView);
    }
}
