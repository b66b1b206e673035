/*
 * Shows a paged list of messages fetched by POST from the message-list endpoint. Pull-to-refresh
 * reloads page 1, and load-more requests the next page. PageNum, PageSize, itemList, loadList,
 * adapter and the pull view are inherited. uploadRequst either replaces or extends itemList and
 * then calls refreshItemList. Tapping a message opens MessageDetailActivity with its title,
 * content and send time; if the message is unread, a mark-read request is also sent, which flips
 * the model's read flag on success.
 */
package cn.valnolia.em.Activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import cn.valnolia.em.MyApplication;
import cn.valnolia.em.adapter.MessageAdapter;
import cn.valnolia.em.api.ApiConstants;
import cn.valnolia.em.api.ApiRequstDataUtil;
import cn.valnolia.em.api.OkHttpHxApiBean;
import cn.valnolia.em.api.OkHttpHxApiClient;
import cn.valnolia.em.api.OkHttpHxMyCallBack;
import cn.valnolia.em.base.BaseListViewActivity;
import cn.valnolia.em.bean.MessageModel;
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

public class MessageActivity extends BaseListViewActivity {

    private String TAG = "MessageActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baselistview);
        // Order matters: initView sets up the header and listeners, and initAdpter creates the
        // adapter over itemList before the first load fills it.
        initView();
        initAdpter();
        loadItemList();
    }


    @Override
    public void initView() {
        super.initView();
        // The starting intent must carry extras, or getExtras returns null and this line throws.
        // navName becomes the header title.
        String navName = getIntent().getExtras().getString("navName");
        mHeader.init(R.mipmap.commen_back_icon, 0, navName, new Myheader.Action() {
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
                // Refresh drops the current list and loads page 1 again.
                itemList = new ArrayList<>();
                loadItemList();
            }

            @Override
            public void loadMore() {
                // loadList holds the last page received. A page shorter than PageSize means the
                // end was reached: with PageSize 10, a last page of 7 stops further requests. A
                // full last page still allows one more request, which may come back empty.
                if (loadList.size() < PageSize) {
                    Toast.makeText(mContext, "没有更多数据了.....", Toast.LENGTH_SHORT).show();
                    mpullto.finishLoadMore();
                } else {
                    loadItemListMore();
                }
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //查看
                MessageModel itemModel = (MessageModel) adapter.getItem(position);
                // Only unread messages (isRead 0) trigger the mark-read request. The detail page
                // opens either way, without waiting for that request.
                if (itemModel.getIsRead() == 0) {
                    readMsgRequst(ApiConstants.URL_MESSAGEREADED, itemModel);
                }

                Bundle bundle = new Bundle();
                bundle.putString("MsgTitle", itemModel.getMsgTitle());
                bundle.putString("MsgContent", itemModel.getMsgContent());
                bundle.putString("SendTime", itemModel.getSendTime());
                UIHelper.jump(MessageActivity.this, MessageDetailActivity.class, bundle);
            }
        });
    }

    @Override
    public void initAdpter() {
        adapter = new MessageAdapter(mContext, itemList);
        super.initAdpter();
    }

    //下来刷新
    private void loadItemList() {
        // Resets paging to the first page. The false flag makes the reply replace the list and
        // show the loader.
        PageNum = 1;
        JSONObject object = new JSONObject();
        try {
            object.put("PageSize", PageSize);
            object.put("PageNum", PageNum);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        uploadRequst(object, ApiConstants.URL_MESSAGELIST, false);
    }

    //加载更多
    private void loadItemListMore() {
        // The page number is advanced before the request. It is stepped back when the reply is a
        // server error, cannot be parsed, or the request fails, so the next load-more asks for the
        // same page again.
        PageNum = PageNum + 1;
        JSONObject object = new JSONObject();
        try {
            object.put("PageSize", PageSize);
            object.put("PageNum", PageNum);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        uploadRequst(object, ApiConstants.URL_MESSAGELIST, true);
    }

    private void uploadRequst(JSONObject JsonObjParam, String path, Boolean next) {

        OkHttpHxApiBean requstBodyPost = ApiRequstDataUtil.getRequstBodyPost(path, "获取消息列表", OkHttpHxApiBean.METHOD_POST, JsonObjParam);
        OkHttpHxApiClient.getInstance().doRequest(requstBodyPost, new OkHttpHxMyCallBack() {
            @Override
            public void onApiStart(BaseRequest baseRequest) {
                // Only a first-page load shows the blocking loader.
                if (!next) {
                    showLoading("数据加载中...");
                }
            }

            @Override
            public void onApiSuccess(String sdata, Call call, Response response) {
                dismissLoading();
                if (mActivity.isFinishing()) return;
                try {
                    Log.i(TAG, "onApiSuccess: " + sdata);
                    // An empty body is skipped, with no update and no message.
                    if (!sdata.isEmpty()) {
                        JSONObject jsonObjwhole = new JSONObject(sdata);
                        if (JsonUtil.isOK(jsonObjwhole)) {
                            JSONArray jsonArray = JsonUtil.getArrayValueByKey("data", jsonObjwhole);
                            if (next) {
                                List<MessageModel> list = new Gson().fromJson(jsonArray.toString(), new TypeToken<List<MessageModel>>() {
                                }.getType());
                                // The new page is kept in loadList for the next loadMore check and
                                // appended to itemList.
                                itemList.addAll(loadList = list);
                            } else {
                                // A first-page reply replaces itemList. itemList and loadList then
                                // point to the same list object until a load-more reassigns
                                // loadList.
                                itemList = loadList = new Gson().fromJson(jsonArray.toString(), new TypeToken<List<MessageModel>>() {
                                }.getType());
                            }
                            refreshItemList();
                        } else {
                            Toast.makeText(MyApplication.getInstance().getContext(), JsonUtil.getServerMsg(jsonObjwhole), Toast.LENGTH_SHORT).show();
                            if (next) {
                                PageNum = PageNum - 1;
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (next) {
                        PageNum = PageNum - 1;
                    }
                    Toast.makeText(MyApplication.getInstance().getContext(), "加载失败", Toast.LENGTH_SHORT).show();

                }
            }

            @Override
            public void onApiFailure(Call call, Response response, Exception e) {
                if (next) {
                    PageNum = PageNum - 1;
                }
                dismissLoading();
                Toast.makeText(MyApplication.getInstance().getContext(), "加载失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    //设置已读
    private void readMsgRequst(String path, MessageModel messageModel) {
        // Sends the message's notice id with Flag 1. On an OK reply the same model object held in
        // the list is marked read and the list is refreshed, with no reload needed. A failure is
        // ignored, so the message stays unread and the request is sent again on the next tap.
        JSONObject object = new JSONObject();
        try {
            object.put("MessageID", messageModel.getNoticeId());
            object.put("Flag", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpHxApiBean requstBodyPost = ApiRequstDataUtil.getRequstBodyPost(path, "获取已读", OkHttpHxApiBean.METHOD_POST, object);
        OkHttpHxApiClient.getInstance().doRequest(requstBodyPost, new OkHttpHxMyCallBack() {
            @Override
            public void onApiSuccess(String sdata, Call call, Response response) {
                dismissLoading();
                if (mActivity.isFinishing()) return;
                try {
                    Log.i(TAG, "onApiSuccess: " + sdata);
                    if (!sdata.isEmpty()) {
                        JSONObject jsonObjwhole = new JSONObject(sdata);
                        if (JsonUtil.isOK(jsonObjwhole)) {
                            messageModel.setIsRead(1);
                            refreshItemList();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();

                }
            }

            @Override
            public void onApiFailure(Call call, Response response, Exception e) {

            }

            @Override
            public void onApiStart(BaseRequest baseRequest) {

            }
        });
    }
}
