/*
 * Collects a feedback description and up to nine picked images, then submits them to the server.
 * With no images, confirming posts the description at once. With images, a background task
 * compresses each one that has no FileId yet and uploads them together. It then matches each
 * returned Key/Value pair to an image by its compressed file name to fill in FileId, and finally
 * posts the description with the file list. A successful submit returns RESULT_OK with a "Mag"
 * extra and closes the screen. selectList is the shared state: the grid adapter shows it, the
 * picker result adds to it, and the upload fills in its ids.
 */
package cn.valnolia.em.Activity;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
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

public class FeedbackActivity extends BaseViewActivity {
    @Bind(R.id.mh_header_feedback)
    Myheader mHeader;
    @Bind(R.id.Ev_input_feedbak)
    EditText etInputContent;
    @Bind(R.id.recycle_feedback)
    RecyclerView mRecyclerView;
    @Bind(R.id.comfirm_btn_feedback)
    Button comfirmBtn;

    private GridImageAdapter imgAdapter;

    /**
     * Holds the picked images in grid order. Entries start with only a local path and gain a
     * FileId once their upload is matched.
     */
    private ArrayList<ImageModel> selectList = new ArrayList<>();
    /**
     * REQUEST_MAC_COUNT is a compile-time constant, so this is 9 even though it is declared below.
     */
    private int maxSelectNum = REQUEST_MAC_COUNT;
    public static final int REQUEST_MAC_COUNT = 9;
    private String TAG = "FeedbackActivity";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);

        // Binding must come before initView, initTopBar and initWidget, which all use the bound
        // fields.
        ButterKnife.bind(this);

        initView();
        initTopBar();
        initWidget();
    }

    public void initView() {
        comfirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a fully empty description is rejected; text made of spaces passes.
                if(etInputContent.getText().toString().isEmpty()){
                    Toast.makeText(MyApplication.getInstance().getContext(), "内容不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                // With images, the upload runs first and then triggers the submit itself; without
                // images, the submit goes out at once.
                if (selectList.size() > 0) {
                    new MyAsyncTask().execute();
                }else{
                    sendDataRequst();
                }
            }
        });
    }

    /**
     * 异步访问服务器，提交数据
     */
    private void sendDataRequst(){
        try {
            JSONObject object = new JSONObject();
            object.put("Description", etInputContent.getText().toString());

            // FileLink is the local path of each image, and FileId is the id set from the upload
            // response.
            if (selectList.size() > 0) {
                JSONArray list = new JSONArray();
                for (ImageModel model : selectList
                        ) {
                    JSONObject object1 = new JSONObject();
                    object1.put("FileId", model.getFileId());
                    object1.put("FileLink", model.getFilePath());
                    list.put(object1);
                }
                object.put("FileList", list);
            }
            uploadRequst(object, ApiConstants.URL_FEEDBACKSTART);
        }catch (JSONException e){
            e.printStackTrace();
        }
    }


    private void initTopBar() {
        mHeader.init(R.mipmap.commen_back_icon, 0, "问题反馈",
                new Myheader.Action() {
                    @Override
                    public void leftActio() {
                        FeedbackActivity.this.finish();
                    }

                    @Override
                    public void rightActio() {
                    }
                });
    }


    /**
     * 上传照片
     *
     * @param uploadPath 上传路径
     */
    private void uploadImagesRequst(String uploadPath) {

        showLoading("照片上传中...");
        //判断是否正在上传，正在上传则不再访问服务器
        if (isLoading) {
            return;
        }
        // While isLoading is true, a second call returns before compressing or posting. Every
        // upload callback path clears the flag again.
        isLoading = true;

        // 多张图片
        ArrayList<File> files = new ArrayList<>();
        for (int i = 0; i < selectList.size(); i++) {
            ImageModel item = selectList.get(i);
            // Images that already have an id are skipped. After a failed submit, a retry then
            // uploads only the images that never got one.
            if (item.getFileId() == null || item.getFileId().isEmpty()) {
                File file = new File(item.getFilePath());
                // If compression yields no file, the image is left out of the upload and stays
                // without an id.
                File imageFile = ImageUtil.get(mContext).firstCompress(file);
                if (imageFile != null) {
                    files.add(imageFile);
                    //保存压缩后的文件名，用于匹配服务器返回的数据
                    item.setFileName(imageFile.getName());
                }
            }
        }
        // Nothing new to upload, so submit at once; the submit's own callbacks end the loading.
        if (files.size() <= 0) {
            isLoading = false;
            sendDataRequst();
            return;
        }

        //执行上传到服务器
        OkHttpHxApiClient.getInstance().post_file(uploadPath, files, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d(TAG, "onFailure: ");
                runOnUiThread(() -> Toast.makeText(MyApplication.getInstance().getContext(), "图片上传失败", Toast.LENGTH_SHORT).show());
                dismissLoading();
                isLoading = false;
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                // The body is read once into a string; all parsing below works on that copy.
                String str = response.body().string();

                Log.i("照片上传成功", "success upload!" + str);
                if (!str.isEmpty()) {
                    try {
                        JSONObject resultJson = new JSONObject(str);
                        if (JsonUtil.isOK(resultJson)) {
                            //获取上传返回的数据数据
                            JSONArray dataArray = JsonUtil.getArrayValueByKey("data", resultJson);
                            // Each entry pairs an id (Key) with a file name (Value). For example,
                            // an image compressed to "a.jpg" and a returned entry
                            // {"Key":"17","Value":"a.jpg"} give that image FileId "17". A missing
                            // Key or Value throws JSONException, which reaches the catch and the
                            // failure toast.
                            for (int i = 0; i < dataArray.length(); i++) {
                                JSONObject temp = (JSONObject) dataArray.get(i);
                                for (ImageModel item : selectList) {
                                    if (temp.getString("Value").equals(item.getFileName())) {
                                        item.setFileId(temp.getString("Key"));
                                    }
                                }
                            }
                            // The loading dialog stays up here; the submit's own callbacks dismiss
                            // it.
                            sendDataRequst();
                        } else {
                            //如果图片上传失败，不再执行下面操作
                            runOnUiThread(() -> Toast.makeText(MyApplication.getInstance().getContext(), "图片上传失败", Toast.LENGTH_SHORT).show());
                            dismissLoading();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        runOnUiThread(() -> Toast.makeText(MyApplication.getInstance().getContext(), "图片上传失败", Toast.LENGTH_SHORT).show());
                        dismissLoading();
                    }
                } else {
                    //如果图片上传失败，不再执行下面操作
                    runOnUiThread(() -> Toast.makeText(MyApplication.getInstance().getContext(), "图片上传失败", Toast.LENGTH_SHORT).show());
                    dismissLoading();
                }
                // Reached on every onResponse path, so a finished upload always permits another
                // attempt.
                isLoading = false;
            }
        });

    }


    /**
     * On an OK reply, sets RESULT_OK with the "Mag" extra for the caller and closes. Otherwise it
     * shows the server's message and the screen stays open for another try.
     */
    private void uploadRequst(JSONObject jsonObject, String path) {
        final OkHttpHxApiBean requstBeanpost = ApiRequstDataUtil.getRequstBodyPost(path, "问题反馈", OkHttpHxApiBean.METHOD_POST, jsonObject);
        OkHttpHxApiClient.getInstance().doRequest(requstBeanpost, new OkHttpHxMyCallBack() {
            @Override
            public void onApiStart(BaseRequest request) {
                showLoading("数据加载中...");
            }

            @Override
            public void onApiSuccess(String result, Call call, Response response) {
                dismissLoading();
                if (mActivity.isFinishing()) {
                    return;
                }
                try {
                    Log.i(TAG, "onApiSuccess: " + result);
                    if (!result.isEmpty()) {
                        JSONObject resultJson = new JSONObject(result);
                        if (JsonUtil.isOK(resultJson)) {
                            Intent intent = new Intent();
                            intent.putExtra("Mag", "发起成功");
                            setResult(RESULT_OK, intent);
                            finish();
                        } else {
                            Toast.makeText(MyApplication.getInstance().getContext(), JsonUtil.getServerMsg(resultJson), Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(MyApplication.getInstance().getContext(), "加载失败", Toast.LENGTH_SHORT).show();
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
     * 图片部分初始化
     */
    private void initWidget() {
        // Lays out the image thumbnails four per row.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 4,
                GridLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(manager);
        imgAdapter = new GridImageAdapter(this, onAddPicClickListener);
        // The adapter gets the same list object, so later changes to selectList only need a
        // notifyDataSetChanged.
        imgAdapter.setList(selectList);
        imgAdapter.setSelectMax(maxSelectNum);
        mRecyclerView.setAdapter(imgAdapter);
        imgAdapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // Builds parallel lists of media URIs and titles such as "第1张", "第2张". The browser
                // opens at the tapped position.
                if (selectList.size() > 0) {

                    List<Uri> list = new ArrayList<>();
                    List<String> imageArray = new ArrayList<String>();
                    int num = 0;
                    for (ImageModel itemImg : selectList
                            ) {
                        num++;
                        list.add(ImageUtil.getMediaUriFromPath(mContext, itemImg.getFilePath()));
                        imageArray.add("第" + num + "张");
                    }

                    PhotoBrowse.with(MyApplication.getInstance().getTopActivity())
                            .showType(ShowType.MULTIPLE_URI)
                            .uri(list)
                            .title(imageArray)
                            .position(position)
                            .callback(new ClickCallback())
                            .show();

                }
            }

            @Override
            public void onItemDeleteClick(int position, View v) {
                //重新加载图片
                if (position < selectList.size()) {
                    selectList.remove(position);
                    imgAdapter.setList(selectList);
                    imgAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    // 点击添加图片跳转
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            //（减去已选中照片数，才是可以选择的照片数）
            int count = REQUEST_MAC_COUNT - selectList.size();
            if (count <= 0) {
                Toast.makeText(mContext, "最多只能选择" + REQUEST_MAC_COUNT + "张图片", Toast.LENGTH_SHORT).show();
                return;
            }

            ImageSelector.builder()
                    .useCamera(true) // 设置是否使用拍照
                    .setSingle(false)  //设置是否单选
                    .canPreview(true) //是否可以预览图片
                    .setMaxSelectCount(count) // 图片的最大选择数量
                    .start(mActivity, REQUEST_READ_PICTURE); // 打开相册
        }
    };

    public static final int REQUEST_READ_PICTURE = 200; // 选择图片请求码

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from the image picker are handled here.
        if (requestCode == REQUEST_READ_PICTURE) {
            if (data != null) {
                // "select_result" carries the chosen file paths. Each path becomes a new
                // ImageModel with no id, appended after the existing ones.
                ArrayList<String> images = data.getStringArrayListExtra("select_result");
                if (images != null && images.size() > 0) {
                    for (String item : images) {
                        ImageModel imageModel = new ImageModel();
                        imageModel.setFilePath(item);
                        selectList.add(imageModel);
                    }
                    imgAdapter.setList(selectList);
                    imgAdapter.notifyDataSetChanged();
                }
                boolean isCameraImage = data.getBooleanExtra("is_camera_image", false);
            }
        }
    }

    //异步
    public class MyAsyncTask extends AsyncTask<Integer, String, String> {

        //执行异步任务之前需要做的事情
        @Override
        protected void onPreExecute() {
        }

        //doInBackground：执行后台的异步任务 参数Integer...是传入的参数，类型是泛型
        @Override
        protected String doInBackground(Integer... params) {
            //开始上传照片
            FeedbackActivity.this.uploadImagesRequst(ApiConstants.URL_UPLOADIMG);
            // uploadImagesRequst runs here on the task's background thread, including the image
            // compression it does. Its outcome is reported through the upload callbacks, not
            // through this return value.
            return "doInBackground的返回";  //返回的数据是传递到onPostExecute的result里的
        }

        //将异步任务执行在主线程上去
        @Override
        protected void onProgressUpdate(String... values) {

        }

        //doInBackground执行结束之后做的事情
        @Override
        protected void onPostExecute(String result) {

        }
    }


}
