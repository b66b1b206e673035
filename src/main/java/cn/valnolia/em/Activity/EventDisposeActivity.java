/*
 * Shows one event's details and lets the user reply to it with text and up to nine photos.
 * onCreate binds the views and wires the buttons according to the EventType extra. It then fetches
 * the event by its DetailId extra and sets up the photo grid. Every reply button takes the same
 * route: when photos are selected, MyAsyncTask runs uploadImagesRequst, which compresses and posts
 * the files not yet uploaded, copies the returned ids onto the matching ImageModel entries and
 * then calls sendDataRequst; when no photos are selected, sendDataRequst runs directly. Both the
 * fetch and the reply go through uploadRequst, whose boolean decides between filling the screen
 * and closing with RESULT_OK.
 */
package cn.valnolia.em.Activity;

import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.valnolia.em.MyApplication;
import cn.valnolia.em.adapter.EventDetailAdapter;
import cn.valnolia.em.adapter.GridImageAdapter;
import cn.valnolia.em.api.ApiConstants;
import cn.valnolia.em.api.ApiRequstDataUtil;
import cn.valnolia.em.api.OkHttpHxApiBean;
import cn.valnolia.em.api.OkHttpHxApiClient;
import cn.valnolia.em.api.OkHttpHxMyCallBack;
import cn.valnolia.em.base.BaseViewActivity;
import cn.valnolia.em.bean.EventDetailModel;
import cn.valnolia.em.bean.ImageModel;
import cn.valnolia.em.utils.ImageUtil;
import cn.valnolia.em.utils.JsonUtil;
import cn.valnolia.em.view.FullyGridLayoutManager;
import cn.valnolia.em.view.ListViewUtility;
import cn.valnolia.em.view.MyListView;
import cn.valnolia.em.view.Myheader;

import com.donkingliang.imageselector.utils.ImageSelector;
import com.google.gson.Gson;
import com.kevin.photo_browse.PhotoBrowse;
import com.kevin.photo_browse.ShowType;
import com.kevin.photo_browse.callabck.ClickCallback;
import com.lzy.okhttputils.request.BaseRequest;
import com.valnolia.lm.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 事件处理界面
 */
public class EventDisposeActivity extends BaseViewActivity {

    @Bind(R.id.mh_header_dns_config)
    Myheader mHeader;
    @Bind(R.id.event_tv_title_dispose)
    TextView mTvTitle;
    @Bind(R.id.managePointTv_dispose)
    TextView mTvManagePoint;
    @Bind(R.id.send_user_dispose)
    TextView mTvSendUser;
    @Bind(R.id.hint_title_dispose)
    TextView mTvTitleHint;
    @Bind(R.id.hint_manage_dispose)
    TextView mTvManageHint;
    @Bind(R.id.hint_send_dispose)
    TextView mTvSendHint;
    @Bind(R.id.hintTV_dispose)
    TextView hintTV_dispose;
    @Bind(R.id.event_listview)
    MyListView listView;
    /**
     * Created in initAdpter with the current itemList. fillEventInfo later hands it the server's
     * detail rows.
     */
    public EventDetailAdapter adapter;
    @Bind(R.id.et_input_content)
    EditText etInputContent;
    @Bind(R.id.recycle)
    RecyclerView mRecyclerView;
    @Bind(R.id.comfirmBtn_event_send)
    Button comfirmBtn;
    @Bind(R.id.receiveLayout)
    ConstraintLayout receiveLayout;
    @Bind(R.id.reveiveBtn)
    Button reveiveBtn;
    @Bind(R.id.refuseBtn)
    Button refuseBtn;
    private boolean isImageUploading = false;
    /**
     * Starts empty. fillEventInfo replaces this reference only when the server sends a non-null
     * detail list.
     */
    public ArrayList itemList = new ArrayList();
    private GridImageAdapter imgAdapter;
    /**
     * Holds the chosen photos. An entry whose FileId is null or empty has not been uploaded yet.
     * Its size decides whether a button click uploads first, and how many more photos the picker
     * may add.
     */
    private List<ImageModel> selectList = new ArrayList<>();
    /**
     * REQUEST_MAC_COUNT is a compile-time constant, so it can be read here before its declaration
     * and still gives 9.
     */
    private int maxSelectNum = REQUEST_MAC_COUNT;
    public static final int REQUEST_MAC_COUNT = 9;
    /**
     * Passed to ImageSelector as the request code and matched again in onActivityResult.
     */
    public static final int REQUEST_READ_PICTURE = 200;
    public static ArrayList<ImageModel> upLoadImages = new ArrayList<>();
    private String TAG = "EventDisposeActivity";
    private ArrayList<ImageModel> tempImages;

    /**
     * The order matters. ButterKnife.bind must come first, because every later step touches bound
     * views. initAdpter must come before loadEventInfo, because fillEventInfo calls
     * adapter.setItemList.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_dispose);
        ButterKnife.bind(this);
        initView();
        initTopBar();
        initAdpter();
        loadEventInfo();
        initWidget();
    }

    public void initView() {
        // The launching Intent must carry extras with a non-null EventType, otherwise getExtras()
        // or equals below throws NullPointerException.
        final String EventType = getIntent().getExtras().getString("EventType");
        comfirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // "Handle" posts to URL_EVENTHANDLE. Any other value reaching this button is
                // submitted as "Summary" to URL_EVENTSUMMARY.
                if (EventType.equals("Handle")) {
                    //判断是否需要上传图片
                    if (selectList.size() > 0) {
                        // Photos in selectList go through the upload task first, which ends in
                        // sendDataRequst. With no photos, the reply is sent at once.
                        new MyAsyncTask("Handle", ApiConstants.URL_EVENTHANDLE).execute();   //启动后台任务
                    } else {
                        sendDataRequst("Handle", ApiConstants.URL_EVENTHANDLE);
                    }

                } else {
                    //summary
                    //判断是否需要上传图片
                    if (selectList.size() > 0) {
                        new MyAsyncTask("Summary", ApiConstants.URL_EVENTSUMMARY).execute();   //启动后台任务
                    } else {
                        sendDataRequst("Summary", ApiConstants.URL_EVENTSUMMARY);
                    }

                }
            }
        });
        // Receive and refuse both post to URL_EVENTRECEIVE. They differ only in the ReplyType
        // sent, "comfirm" or "reject".
        reveiveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectList.size() > 0) {
                    new MyAsyncTask("comfirm", ApiConstants.URL_EVENTRECEIVE).execute();   //启动后台任务
                } else {
                    sendDataRequst("comfirm", ApiConstants.URL_EVENTRECEIVE);
                }

            }
        });
        refuseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectList.size() > 0) {
                    new MyAsyncTask("reject", ApiConstants.URL_EVENTRECEIVE).execute();   //启动后台任务
                } else {
                    sendDataRequst("reject", ApiConstants.URL_EVENTRECEIVE);
                }

            }
        });
        // The "Receive" type swaps the single confirm button for the receive/refuse pair.
        // comfirmBtn is made INVISIBLE rather than GONE.
        if (EventType.equals("Receive")) {
            receiveLayout.setVisibility(View.VISIBLE);
            comfirmBtn.setVisibility(View.INVISIBLE);
            //获取宽高
            Display display = getWindowManager().getDefaultDisplay();
            Point point = new Point();
            display.getSize(point);
            int width = point.x;
            double scale = .4;
            if (MyApplication.getInstance().isTablet(this)) {
                //pad按钮宽度缩放
                scale = 0.3;
            }
            //自定义确认按钮宽度
            ViewGroup.LayoutParams cmLayoutParams = reveiveBtn.getLayoutParams();
            // Both buttons get the same width. For example, a 1080 px wide phone gives 1080 × 0.4
            // = 432 px each, and a 1600 px tablet gives 1600 × 0.3 = 480 px each.
            cmLayoutParams.width = (int) (width * scale);
            reveiveBtn.setLayoutParams(cmLayoutParams);
            ViewGroup.LayoutParams cuLayoutParams2 = refuseBtn.getLayoutParams();
            cuLayoutParams2.width = (int) (width * scale);
            refuseBtn.setLayoutParams(cuLayoutParams2);
        } else {
            // Outside "Receive", only tablets resize the confirm button. For example, 2000 px ×
            // 0.4 = 800 px, while phones keep the layout width.
            if (MyApplication.getInstance().isTablet(this)) {
                //获取宽高
                Display display = getWindowManager().getDefaultDisplay();
                Point point = new Point();
                display.getSize(point);
                int width = point.x;
                //自定义按钮宽度-----指定按钮宽度为屏幕宽度的0.4倍
                ViewGroup.LayoutParams layoutParams = comfirmBtn.getLayoutParams();
                layoutParams.width = (int) (width * 0.4);
                comfirmBtn.setLayoutParams(layoutParams);
            }
            receiveLayout.setVisibility(View.GONE);
            comfirmBtn.setVisibility(View.VISIBLE);
        }
        // Applies to every EventType, so tablets get larger label and value text on both layouts.
        if (MyApplication.getInstance().isTablet(this)) {
            mTvTitleHint.setTextSize(20);
            mTvTitle.setTextSize(20);
            hintTV_dispose.setTextSize(24);
            mTvManageHint.setTextSize(20);
            mTvManagePoint.setTextSize(20);
            mTvSendHint.setTextSize(20);
            mTvSendUser.setTextSize(20);
        }
    }

    //提交事务处理数据
    private void sendDataRequst(String ReplyType, String EventUrl) {
        // The same DetailId extra used to load the event is sent back as ActionId.
        String detailId = getIntent().getExtras().getString("DetailId");
        try {
            JSONObject jsonObject = new JSONObject();//创建json对象
            jsonObject.put("Description", etInputContent.getText().toString());
            jsonObject.put("ActionId", detailId);
            jsonObject.put("ReplyType", ReplyType);
            // FileList is added whenever photos are selected. Only entries that already have a
            // FileId go into it: with three photos of which two were uploaded, the array holds two
            // objects.
            if (selectList.size() > 0) {
                JSONArray jsonFileArray = new JSONArray();
                for (ImageModel bean : selectList) {
                    if (bean.getFileId() == null || bean.getFileId().isEmpty()) {

                    } else {
                        JSONObject jsonImageObject = new JSONObject();//创建json对象
                        jsonImageObject.put("FileId", bean.getFileId());
                        jsonImageObject.put("FileLink", bean.getFilePath());
                        jsonFileArray.put(jsonImageObject);
                    }
                }
                jsonObject.put("FileList", jsonFileArray);
            }
            // Passing true makes uploadRequst finish the activity with RESULT_OK on a successful
            // reply, instead of filling the screen.
            uploadRequst(ApiRequstDataUtil.getRequstBodyPost(EventUrl, "事务处理", OkHttpHxApiBean.METHOD_POST, jsonObject), true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void initTopBar() {
        mHeader.init(R.mipmap.commen_back_icon, 0, "事务处理", new Myheader.Action() {
            @Override
            public void leftActio() {
                EventDisposeActivity.this.finish();
            }

            @Override
            public void rightActio() {
            }
        });
    }

    /**
     * Binds the adapter while itemList may still be empty. The height helper runs again in
     * fillEventInfo once rows arrive.
     */
    public void initAdpter() {
        adapter = new EventDetailAdapter(mContext, itemList);
        listView.setAdapter(adapter);
        ListViewUtility.setListViewHeightBasedOnChildren(listView);
    }

    private void loadEventInfo() {
        String deatailId = getIntent().getExtras().getString("DetailId");
        // Sends the DetailId with a GET request. Passing false routes the successful reply into
        // fillEventInfo.
        uploadRequst(ApiRequstDataUtil.getRequstBodyGet(ApiConstants.URL_EVENTINFO, "", OkHttpHxApiBean.METHOD_GET, deatailId), false);
    }

    /**
     * Runs from MyAsyncTask.doInBackground. It compresses only photos without a FileId and posts
     * them to url. Once the ids are returned, it chains into sendDataRequst with the given
     * ReplyType and EventUrl. If the isLoading flag is already set, it returns without uploading.
     */
    private void uploadImagesRequst(String url, String ReplyType, String EventUrl) {
        showLoading("照片上传中...");
        if (isLoading) {
            return;
        } else {
            // This flag blocks a second upload until the callbacks below, or a direct submit, clear
            // it.
            isLoading = true;
            //先上传照片，然后再调用提交事务buttion
            ArrayList<File> files = new ArrayList<>();
            for (int i = 0; i < selectList.size(); i++) {
                ImageModel bean = selectList.get(i);
                //判断是否已经上传
                if (bean.getFileId() == null || bean.getFileId().isEmpty()) {
                    File file = new File(bean.getFilePath());
                    //图片压缩
                    File myCompressFile = ImageUtil.get(mContext).firstCompress(file);
                    // If compression returns null, that photo is left without a FileId and is
                    // therefore left out of FileList later.
                    if (myCompressFile != null) {
                        //成功就执行成功后的操作
                        files.add(myCompressFile);
                        // The compressed file's name is recorded because the server reply is
                        // matched back to beans by name, not by position.
                        bean.setFileName(myCompressFile.getName());
                    }
                }
            }
            // When nothing needed uploading, for example because every photo already has an id,
            // the flag is cleared and the reply is submitted directly.
            if (files.size() <= 0) {
                isLoading = false;
                sendDataRequst(ReplyType, EventUrl);
            } else {
                OkHttpHxApiClient.getInstance().post_file(url, files, new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        Log.d(TAG, "onFailure: ");
                        // Toasts go through runOnUiThread so they show on the main thread whatever
                        // thread runs this callback.
                        runOnUiThread(() -> Toast.makeText(MyApplication.getInstance().getContext(), "图片上传失败", Toast.LENGTH_SHORT).show());
                        dismissLoading();
                        isLoading = false;
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        String data = response.body().string();
                        Log.i("照片上传成功", "success upload!" + data);
                        if (!data.isEmpty()) {
                            try {
                                JSONObject dataInfo = new JSONObject(data);
                                if (JsonUtil.isOK(dataInfo)) {
                                    JSONArray jsonArray = JsonUtil.getArrayValueByKey("data", dataInfo);
                                    //获取返回的数据
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject item = (JSONObject) jsonArray.get(i);
                                        for (ImageModel bean : selectList) {
                                            if (item.getString("Value").equals(bean.getFileName())) {
                                                bean.setFileId(item.getString("Key"));
                                            }
                                        }
                                    }
                                    // The loading indicator stays up here, because sendDataRequst
                                    // leads to uploadRequst, which shows and dismisses its own.
                                    sendDataRequst(ReplyType, EventUrl);
                                } else {
                                    dismissLoading();
                                    runOnUiThread(() -> Toast.makeText(MyApplication.getInstance().getContext(), "图片上传失败", Toast.LENGTH_SHORT).show());
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                dismissLoading();
                                runOnUiThread(() -> Toast.makeText(MyApplication.getInstance().getContext(), "图片上传失败", Toast.LENGTH_SHORT).show());
                            }
                        } else {
                            runOnUiThread(() -> Toast.makeText(MyApplication.getInstance().getContext(), "图片上传失败", Toast.LENGTH_SHORT).show());
                            dismissLoading();
                        }
                        // Reached after every handled response path, so a failed upload can be
                        // retried with another click. A JSONException thrown while matching names
                        // is caught above, so it does not skip this line either.
                        isLoading = false;
                    }
                });
            }

        }

    }

    /**
     * Shared by the event fetch and every reply submit. UploadSucccess false fills the screen from
     * the returned data; true closes the activity with RESULT_OK and an extra "Mag" message.
     */
    private void uploadRequst(OkHttpHxApiBean bean, final Boolean UploadSucccess) {
        OkHttpHxApiClient.getInstance().doRequest(bean, new OkHttpHxMyCallBack() {

            @Override
            public void onApiStart(BaseRequest request) {
                showLoading("数据加载中...");
            }

            @Override
            public void onApiSuccess(String data, Call call, Response response) {
                dismissLoading();
                // Skips all UI work when the reply arrives after the activity has started
                // finishing.
                if (mActivity.isFinishing()) {
                    //activity is finishing
                    return;
                } else {
                    try {
                        Log.i(TAG, "onApiSuccess: " + data);
                        // An empty body only dismisses the loading indicator. No message is shown.
                        if (!data.isEmpty()) {
                            JSONObject dataInfo = new JSONObject(data);
                            if (JsonUtil.isOK(dataInfo)) {
                                if (!UploadSucccess) {
                                    Gson gson = new Gson();
                                    EventDetailModel model = gson.fromJson(JsonUtil.getDataInfo(dataInfo), EventDetailModel.class);
                                    fillEventInfo(model);
                                } else {
                                    //事务上传成功，返回结果并关闭界面
                                    Intent intent = new Intent();
                                    intent.putExtra("Mag", "处理成功");
                                    setResult(RESULT_OK, intent);
                                    finish();
                                }
                            } else {
                                // A non-OK reply shows the server's own message and leaves the
                                // activity open, so the user can try again.
                                Toast.makeText(MyApplication.getInstance().getContext(), JsonUtil.getServerMsg(dataInfo), Toast.LENGTH_SHORT).show();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(MyApplication.getInstance().getContext(), "加载失败", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onApiFailure(Call call, Response response, Exception e) {
                dismissLoading();
                Toast.makeText(MyApplication.getInstance().getContext(), "加载失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Fills the three text fields and the detail rows from the fetched model, then resizes the
     * list for the new rows.
     */
    private void fillEventInfo(EventDetailModel bean) {
        mTvTitle.setText(bean.getEventName());
        mTvManagePoint.setText(bean.getManagePointName());
        mTvSendUser.setText(bean.getCname());
        // A null detail list keeps the rows already held, so the adapter is refreshed with the
        // previous list.
        if (bean.getDetailList() != null) {
            itemList = bean.getDetailList();
        }
        adapter.setItemList(itemList);
        adapter.notifyDataSetChanged();
        ListViewUtility.setListViewHeightBasedOnChildren(listView);
    }

    /**
     * Opens the picker for only the remaining slots. With 6 photos chosen, pictureNum is 9 − 6 =
     * 3, so at most 3 more can be picked. At 9 it shows a message instead.
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            int pictureNum = maxSelectNum - selectList.size();
            if (pictureNum <= 0) {
                Toast.makeText(mContext, "最多只能选择9张图片", Toast.LENGTH_SHORT).show();
                return;
            }
            ImageSelector.builder().useCamera(true)      // 设置是否使用拍照
                    .setSingle(false)   // 设置是否单选
                    .canPreview(true)     // 设置是否可以预览图片
                    .setMaxSelectCount(pictureNum)
                    .start(EventDisposeActivity.this, REQUEST_READ_PICTURE);
        }
    };

    /**
     * Phones use 4 columns. Tablets fit as many 200 px cells as the width allows after 32 px: a
     * 1600 px screen gives (1600 − 32) / 200 = 7.
     */
    private void initWidget() {
        int spanCount = 4;
        if (MyApplication.getInstance().isTablet(this)) {
            //获取宽高
            Display display = getWindowManager().getDefaultDisplay();
            Point point = new Point();
            display.getSize(point);
            int width = point.x;
            spanCount = (width - 32) / 200;
        }
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, spanCount, RecyclerView.VERTICAL, false);
        mRecyclerView.setLayoutManager(manager);
        imgAdapter = new GridImageAdapter(this, onAddPicClickListener);
        // The grid receives the selectList reference, and the add, delete and picker-result paths
        // call setList again before notifying.
        imgAdapter.setList(selectList);
        imgAdapter.setSelectMax(maxSelectNum);
        mRecyclerView.setAdapter(imgAdapter);
        imgAdapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // Builds parallel URI and title lists in selectList order, with titles numbered
                // from 1 ("第1张", "第2张", …). The browser opens at the tapped position.
                if (selectList.size() > 0) {
                    List<Uri> uriList = new ArrayList<>();
                    List<String> titleList = new ArrayList<>();
                    int i = 0;
                    for (ImageModel bean : selectList) {
                        i++;
                        uriList.add(ImageUtil.getMediaUriFromPath(mContext, bean.getFilePath()));
                        titleList.add("第" + i + "张");
                    }
                    PhotoBrowse.with(MyApplication.getInstance().getTopActivity())
                            .showType(ShowType.MULTIPLE_URI)
                            .uri(uriList)
                            .title(titleList)
                            .position(position)
                            .callback(new ClickCallback())
                            .show();

                }
            }

            @Override
            public void onItemDeleteClick(int position, View v) {
                // Ignores positions at or beyond the end of selectList, so only an existing photo
                // is removed.
                if (position < selectList.size()) {
                    selectList.remove(position);
                    imgAdapter.setList(selectList);
                    imgAdapter.notifyDataSetChanged();
                }
            }
        });

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request code and a non-null Intent are checked. resultCode is not examined.
        if (requestCode == REQUEST_READ_PICTURE && data != null) {
            ArrayList<String> mSelectPath = data.getStringArrayListExtra("select_result");
            if (mSelectPath != null && mSelectPath.size() > 0) {
                for (String path : mSelectPath) {
                    ImageModel bean = new ImageModel();
                    bean.setFilePath(path);
                    // New entries carry only a path and no FileId, so the next submit compresses
                    // and uploads them.
                    selectList.add(bean);
                }
                imgAdapter.setList(selectList);
                imgAdapter.notifyDataSetChanged();
            }
            data.getBooleanExtra("is_camera_image", false);
        }

    }

    /**
     * 图片上传子线程
     */
    public class MyAsyncTask extends AsyncTask<Integer, String, String> {
        /**
         * Holds the reply type and target URL, which are passed on to uploadImagesRequst when the
         * task runs.
         */
        private String mReplyType;
        private String mEventUrl;

        public MyAsyncTask(String ReplyType, String eventUrl) {
            super();
            this.mReplyType = ReplyType;
            this.mEventUrl = eventUrl;
        }

        /**
         * Runs uploadImagesRequst off the main thread. That method hands the file post to
         * OkHttpHxApiClient and does not wait for the reply. The returned string is not used,
         * because onPostExecute is empty.
         */
        @Override
        protected String doInBackground(Integer... params)// Integer...是传入的参数类型（可以是多个）
        {
            //子线程执行的操作（比如：网络通信）
            uploadImagesRequst(ApiConstants.URL_UPLOADIMG, mReplyType, mEventUrl);
            return "doInBackground的返回";
        }

        @Override
        protected void onProgressUpdate(String... progresses) {
        }

        @Override
        protected void onPostExecute(String result) {
        }

        @Override
        protected void onPreExecute() {
        }

    }
}
