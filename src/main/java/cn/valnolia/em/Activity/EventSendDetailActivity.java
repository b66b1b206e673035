/*
 * Lets the user start an event of the type passed in by the launching intent: they enter a
 * description, pick up to nine images shown in a grid, and confirm. With no images selected,
 * confirming posts the event at once. Otherwise a background task compresses every image that has
 * no server id yet, uploads those files, copies the returned ids onto the matching ImageModel
 * entries by file name, and only then posts the event. selectList is the single list used by the
 * grid adapter, the picker result, the upload and the request body. The inherited isLoading flag
 * stops a second upload from starting through uploadImagesRequst while one is running. A
 * successful post returns RESULT_OK with a message extra and closes the screen.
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

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.valnolia.em.MyApplication;
import cn.valnolia.em.adapter.GridImageAdapter;
import cn.valnolia.em.api.ApiConstants;
import cn.valnolia.em.api.ApiRequstDataUtil;
import cn.valnolia.em.api.OkHttpHxApiBean;
import cn.valnolia.em.api.OkHttpHxApiClient;
import cn.valnolia.em.api.OkHttpHxMyCallBack;
import cn.valnolia.em.base.BaseViewActivity;
import cn.valnolia.em.bean.ImageModel;
import cn.valnolia.em.utils.ImageUtil;
import cn.valnolia.em.utils.JsonUtil;
import cn.valnolia.em.view.FullyGridLayoutManager;
import cn.valnolia.em.view.Myheader;

import com.donkingliang.imageselector.utils.ImageSelector;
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
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventSendDetailActivity extends BaseViewActivity {
    /**
     * Request code for the image picker; onActivityResult only handles results that carry this
     * code.
     */
    public static final int REQUEST_READ_PICTURE = 200;
    @Bind(R.id.mh_header_dns_config)
    Myheader mHeader;
    @Bind(R.id.event_tv_type)
    TextView mTvType;
    @Bind(R.id.et_input_content)
    EditText etInputContent;
    @Bind(R.id.recycle)
    RecyclerView mRecyclerView;
    @Bind(R.id.comfirmBtn_event_send)
    Button comfirmBtn;

    private GridImageAdapter imgAdapter;
    /**
     * Entries gain a FileId after a successful upload, and entries still lacking one are the ones
     * uploaded on the next confirm.
     */
    private ArrayList<ImageModel> selectList = new ArrayList<ImageModel>();
    /**
     * REQUEST_MAC_COUNT is a compile-time constant, so this is 9 even though that constant is
     * declared further down.
     */
    private int maxSelectNum = REQUEST_MAC_COUNT;

    private String TAG="EventSendDetailActivity";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_send_detail);
        // Binding must come before initView, initTopBar and initWidget, because all three
        // dereference the bound views.
        ButterKnife.bind(this);
        initView();
        initTopBar();
        initWidget();
    }

    public void initView() {
        comfirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any selected image sends the click through the upload task, even when every
                // image already has an id; in that case uploadImagesRequst finds nothing to send
                // and posts the event itself.
                if (selectList.size() >0){
                    new MyAsyncTask().execute();//执行耗时操作
                }else{
                    sendDataRequst();
                }

            }
        });
        // On tablets the button is set to 30% of the screen width, so a 1200 px wide screen gives
        // a 360 px button.
        if (MyApplication.getInstance().isTablet(this)) {
            //宽动态适配平板
            //获取屏幕宽高
            Display d1 = getWindowManager().getDefaultDisplay(); // 获取屏幕 宽、高
            Point size = new Point();
            d1.getSize(size);
            int width = size.x;
           ViewGroup.LayoutParams params = comfirmBtn.getLayoutParams();
            params.width = (int) (width * 0.3);
            comfirmBtn.setLayoutParams(params);
        }
            //页面数据传递
            Bundle bundle = this.getIntent().getExtras();
             // The launching intent must carry extras: Name labels the event type here, and
             // sendDataRequst reads Id from the same bundle.
             String event_type_name  = bundle.getString("Name");
           mTvType.setText("事务类型："+event_type_name);
        if (MyApplication.getInstance().isTablet(this)) {
            mTvType.setTextSize(20);
        }

    }
    /**
     * Builds the event body from the current text and selectList and hands it to uploadRequst; if
     * building the JSON throws, no request is sent.
     */
    private void sendDataRequst() {

        //页面数据传递
        Bundle bundle = this.getIntent().getExtras();
        String DetailId  = bundle.getString("Id");
        try{
        JSONObject JsonDataValue = new JSONObject();
        JsonDataValue.put("Description",etInputContent.getText().toString());
        JsonDataValue.put("MPEventId",DetailId);
        // FileList is added only when images exist; each entry pairs the server FileId with the
        // local path, sent as FileLink.
        if (selectList.size()>0){
            JSONArray arrayList = new JSONArray();
            for (ImageModel image : selectList){
                JSONObject object = new JSONObject();
                object.put("FileId",image.getFileId());
                object.put("FileLink",image.getFilePath());
                arrayList.put(object);
            }
            JsonDataValue.put("FileList",arrayList);
        }
        uploadRequst(JsonDataValue,ApiConstants.URL_EVENTSTART);
        }catch (JSONException e){e.printStackTrace();}
    }

    private void initTopBar() {
        // The back icon on the left closes the screen without setting a result; the right action
        // does nothing.
        mHeader.init(R.mipmap.commen_back_icon, 0, "事务发起", new Myheader.Action() {
            @Override
            public void leftActio() {
                finish();
            }

            @Override
            public void rightActio() {

            }
        });
    }
    public class MyAsyncTask extends AsyncTask<Integer,String,String>{
        /**
         * Runs uploadImagesRequst, including its image compression, in doInBackground, off the
         * main thread; the returned string is not used by the task.
         */
        @Override
        protected String doInBackground(Integer... params) {
            //此处表示耗时任务的执行
            uploadImagesRequst(ApiConstants.URL_UPLOADIMG);
            return "doInBackground的返回";
        }
    }
    private  void uploadImagesRequst(String url) {
        showLoading("照片上传中...");
        // A call made while isLoading is set returns here, so only one upload at a time is started
        // through this method.
        if (isLoading)
            return;
          isLoading = true;
        ArrayList<File> fileList = new ArrayList<File>();
        for (int i=0;i < selectList.size();i++){
            ImageModel imageModel = selectList.get(i);
            // Only images without a server id are compressed and sent, so images that already got
            // ids are not uploaded again. The compressed file's name is stored on the model so the
            // server's reply can be matched back to it.
            if (imageModel.getFileId()==null || imageModel.getFileId().isEmpty()){
                File imageFile = new File(imageModel.getFilePath());
                File returnFile = ImageUtil.get(mContext).firstCompress(imageFile);
                if (returnFile !=null){
                    fileList.add(returnFile);
                    imageModel.setFileName(returnFile.getName());
                }
            }
        }
        // Nothing needed uploading: either all images already have ids or compression returned
        // null for each. The event is posted straight away, and its own callbacks end the loading.
        if (fileList.size()<=0){
            isLoading = false;
            sendDataRequst();
            return;
        }
        // okhttp3 callbacks run off the main thread, which is why every toast below is posted
        // through runOnUiThread.
        OkHttpHxApiClient.getInstance().post_file(url, fileList, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d(TAG, "onFailure: ");
                runOnUiThread(() -> Toast.makeText(MyApplication.getInstance().getContext(),"图片上传失败",Toast.LENGTH_SHORT).show());
                dismissLoading();
                isLoading = false;
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The response body can be read only once, so the whole reply is taken as a string
                // here.
                String strdata = response.body().string();
                Log.i("照片上传成功","success upload!"+strdata);
                if ( ! strdata.isEmpty()){
                    try{
                        JSONObject resultDict = new JSONObject(strdata);
                        if (JsonUtil.isOK(resultDict)){
                            JSONArray JsonArrayData = JsonUtil.getArrayValueByKey("data",resultDict);
                            // Each data entry pairs a server id (Key) with an uploaded file name
                            // (Value). For example, an entry whose Value is a.jpg sets its Key as
                            // the FileId of every selected image whose stored file name is a.jpg.
                            for (int i = 0 ; i < JsonArrayData.length(); i++) {
                                JSONObject jsonObject1 = (JSONObject) JsonArrayData.get(i);
                                for (ImageModel model : selectList){
                                    if ( jsonObject1.getString("Value").equals(model.getFileName())){
                                        model.setFileId(jsonObject1.getString("Key"));
                                    }
                                }
                            }
                            // Runs only after the ids are copied onto the models, so the FileList
                            // in the request body carries them.
                            sendDataRequst();
                        }else {
                            runOnUiThread(() -> Toast.makeText(MyApplication.getInstance().getContext(),"图片上传失败",Toast.LENGTH_SHORT).show());
                            dismissLoading();

                        }
                    }catch (JSONException e) {
                        e.printStackTrace();
                        runOnUiThread(() -> Toast.makeText(MyApplication.getInstance().getContext(),"图片上传失败",Toast.LENGTH_SHORT).show());
                        dismissLoading();
                    }
                }else{
                    runOnUiThread(() -> Toast.makeText(MyApplication.getInstance().getContext(),"图片上传失败",Toast.LENGTH_SHORT).show());
                    dismissLoading();
                }
                // Cleared on every response path, including failures, so the user can confirm
                // again.
                isLoading = false;
            }
        });
    }

    private void uploadRequst(JSONObject map, String urlString) {
        // Wraps the JSON as a POST body for the given URL.
        OkHttpHxApiBean httpApiBean = ApiRequstDataUtil.getRequstBodyPost(urlString,"事件发起", OkHttpHxApiBean.METHOD_POST,map);
        OkHttpHxApiClient.getInstance().doRequest(httpApiBean, new OkHttpHxMyCallBack() {
            @Override
            public void onApiStart(BaseRequest request) {
                showLoading("数据加载中...");
            }

            @Override
            public void onApiSuccess(String response, Call call, Response response1) {
                dismissLoading();
                // The dialog is dismissed before the finishing check, so it is closed even when
                // the rest of the handling is skipped.
                if (mActivity.isFinishing()) return;
                try {
                    Log.i(TAG,"onApiSuccess: "+response);
                    // An empty reply shows no message and leaves the screen open.
                    if ( ! response.isEmpty()){
                        JSONObject responseobject = new JSONObject(response);
                        if (JsonUtil.isOK(responseobject)){
                            // On success the caller receives RESULT_OK with a Mag extra, and the
                            // screen closes.
                            Intent intent = new Intent();
                            intent.putExtra("Mag","发起成功");
                            setResult(RESULT_OK,intent);
                            finish();

                        }else{
                            // A reply that is not OK shows the server's own message and leaves the
                            // input in place for another attempt.
                            Toast.makeText(MyApplication.getInstance().getContext(),JsonUtil.getServerMsg(responseobject),Toast.LENGTH_SHORT).show();
                        }
                    }
                }catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(MyApplication.getInstance().getContext(),"加载失败",Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onApiFailure(Call call, Response response, Exception e) {
                dismissLoading();
                Toast.makeText(MyApplication.getInstance().getContext(),"加载失败",Toast.LENGTH_SHORT).show();
            }
        });
    }

    //图片部分
    public static final int REQUEST_MAC_COUNT = 9;
    /**
     * Sets the column count. Tablets get one column per 200 px of screen width after a 32 px
     * allowance, so 1232 px gives (1232-32)/200 = 6 columns; phones use 4.
     */
    private void initWidget(){
        int gridCount;
        if (MyApplication.getInstance().isTablet(this)){
            Display d1 = getWindowManager().getDefaultDisplay(); // 获取屏幕 宽、高
            Point size = new Point();
            d1.getSize(size);
            int width = size.x;
            gridCount = (width-32)/200;
        }else {
            gridCount = 4;
        }
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, gridCount, RecyclerView.VERTICAL, false);
        mRecyclerView.setLayoutManager(manager);
        // The adapter receives the add-picture listener and the same nine-image cap that
        // onAddPicClick checks.
        imgAdapter = new GridImageAdapter(this, onAddPicClickListener);
        imgAdapter.setList(selectList);
        imgAdapter.setSelectMax(maxSelectNum);
        mRecyclerView.setAdapter(imgAdapter);
        imgAdapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // Opens the photo browser on all selected images at the tapped position, with
                // titles numbered from 1 (第1张, 第2张, and so on).
                if (selectList.size() > 0){
                    List<Uri> uriList = new ArrayList<>();
                    List<String> titleList = new ArrayList<>();
                    int titleIndex = 0;
                    for (ImageModel image : selectList){
                        titleIndex++;
                        uriList.add(ImageUtil.getMediaUriFromPath(mContext, image.getFilePath()));
                        titleList.add("第"+titleIndex+"张");
                    }
                    PhotoBrowse.with(MyApplication.getInstance().getTopActivity())
                            .showType(ShowType.MULTIPLE_URI)// 打开多图浏览模式
                            .uri(uriList) // 传入uri集合
                            .title(titleList)
                            .position(position) // 指定在uri集合中的位置
                            .callback(new ClickCallback())
                            .show();
                }
            }
            @Override
            public void onItemDeleteClick(int position,View v){
                // Positions past the end are ignored. A removed image is dropped from selectList,
                // so it is neither uploaded nor listed in FileList.
                if (position < selectList.size()){
                    selectList.remove(position);
                    imgAdapter.setList(selectList);
                    imgAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            // Works out how many more images may be picked. With 6 selected, the picker allows 3
            // more; at 9, a toast is shown and the picker is not opened.
            int count = REQUEST_MAC_COUNT - selectList.size();
            if (count <=0){
                Toast.makeText(mContext,"最多只能选择"+REQUEST_MAC_COUNT+"张图片",Toast.LENGTH_SHORT).show();
                return;
            }
            ImageSelector.builder()
                    .useCamera(true) // 设置是否使用拍照
                    .setSingle(false)  //设置是否单选
                    .canPreview(true) //是否可以预览图片
                    .setMaxSelectCount(count) // 图片的最大选择数量
                    .start(EventSendDetailActivity.this, REQUEST_READ_PICTURE); // 打开相册
        }
    };
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_READ_PICTURE){
            if (data != null){
                // Each returned path becomes a new ImageModel with no FileId, so it will be
                // uploaded on the next confirm.
                ArrayList<String> pathList = data.getStringArrayListExtra("select_result");
                if (pathList != null && pathList.size() >0){
                    for (String path : pathList){
                        ImageModel imageModel = new ImageModel();
                        imageModel.setFilePath(path);
                        selectList.add(imageModel);
                    }
                    imgAdapter.setList(selectList);
                    imgAdapter.notifyDataSetChanged();
                }
                boolean isCamera = data.getBooleanExtra("is_camera_image", false);
           }
        }
    }
}
