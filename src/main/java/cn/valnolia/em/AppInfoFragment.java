/*
 * Settings screen fragment that shows the logged-in user's nickname, current management point and
 * app version, and lets the user switch management points or run an in-app update. Picking a point
 * updates the cached user bean, writes the choice to a preferences file and posts an EventBus
 * event. The update path runs in order: updateVersion posts the local version, uploadRequst reads
 * the server reply, showCoverDialog asks for confirmation, showNewVersion gets storage permission,
 * downloadApk fetches the APK, and installApkO installs it. On Android O and later, install is
 * routed through the unknown-sources settings page and retried from onActivityResult.
 */
package cn.valnolia.em;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;

import cn.valnolia.em.Activity.ChangePswActivity;
import cn.valnolia.em.Activity.FeedbackActivity;
import cn.valnolia.em.Activity.LoginActivity;
import cn.valnolia.em.api.ApiConstants;
import cn.valnolia.em.api.ApiRequstDataUtil;
import cn.valnolia.em.api.OkHttpHxApiBean;
import cn.valnolia.em.api.OkHttpHxApiClient;
import cn.valnolia.em.api.OkHttpHxMyCallBack;
import cn.valnolia.em.bean.ManagePoint;
import cn.valnolia.em.bean.UserModel;
import cn.valnolia.em.event.ManageEvent;
import cn.valnolia.em.fragment.BaseFragment;
import cn.valnolia.em.helper.UserInfoHelper;
import cn.valnolia.em.progressmanager.body.ProgressInfo;
import cn.valnolia.em.utils.AppUtils;
import cn.valnolia.em.utils.CleanDataUtils;
import cn.valnolia.em.utils.DownloadUtils;
import cn.valnolia.em.utils.FormatUtils;
import cn.valnolia.em.utils.JsonUtil;
import cn.valnolia.em.utils.SPUtils;
import cn.valnolia.em.utils.SdUtils;
import cn.valnolia.em.utils.ToastUtil;
import cn.valnolia.em.utils.UIHelper;
import cn.valnolia.em.utils.Util;
import cn.valnolia.em.view.DownloadCircleDialog;
import cn.valnolia.em.view.dialog.CakeResolveDialog;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.lzy.okhttputils.request.BaseRequest;
import com.valnolia.lm.R;
import com.yanzhenjie.permission.AndPermission;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class AppInfoFragment extends BaseFragment {
    private static final String TAG = "AppInfoFragment";
    private TextView acountLabel,versionNum;
    private TextView managePointTv;
    private Button updataBtn;
    private TextView catchTv;
    private ImageView loginOutImgV;
    private ConstraintLayout changePswLayout,FeedbackLayout;
    /**
     * Created once in initView and reused for every download. downloadApk shows it, onDownloading
     * updates it, and the success and failure callbacks dismiss it, so initView must have run
     * before any download starts.
     */
    DownloadCircleDialog dialogProgress;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view to the
        // container itself.
        return inflater.inflate(R.layout.set_fragment, container, false);
    }
    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run before fillUserInfo and getVersionNum, because both write into TextViews that
        // initView looks up.
        initView(view);
        fillUserInfo();
        getVersionNum();
    }
    private void initView(View view) {
        acountLabel = view.findViewById(R.id.acountLabel);
        loginOutImgV = view.findViewById(R.id.loginOutImgV);
        versionNum = view.findViewById(R.id.versionNum);
        managePointTv = view.findViewById(R.id.managePoint);
        updataBtn = view.findViewById(R.id.updataBtn);
        changePswLayout = view.findViewById(R.id.changePswLayout);
        FeedbackLayout = view.findViewById(R.id.FeedbackLayout);
        updataBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts the server-side version check; everything after it happens asynchronously
                // in the callbacks of uploadRequst.
                updateVersion();
            }
        });
        ConstraintLayout constraintLayout = view.findViewById(R.id.managerLayout);
        constraintLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPickerView();
            }
        });
        changePswLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UIHelper.jump(getActivity(), ChangePswActivity.class);
            }
        });
        FeedbackLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UIHelper.jump(getActivity(), FeedbackActivity.class);
            }
        });
        ConstraintLayout catchLayout = view.findViewById(R.id.catchLayout);
        loginOutImgV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The exit icon only navigates to the login screen; no session state is cleared
                // here.
                UIHelper.jump(getActivity(), LoginActivity.class);
            }
        });
        UserModel user = UserInfoHelper.getInstance().getUserBean();
        // The label keeps its layout text when the user has no management point yet.
        if(user.getManagepoint()!=null){
            managePointTv.setText(user.getManagepoint().getName());
        }
        dialogProgress = new DownloadCircleDialog(getContext());
    }
    public void fillUserInfo() {
        try {
            CleanDataUtils.getTotalCacheSize(Objects.requireNonNull(getContext()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The nickname is shown only when both the login flag is set and a user bean exists;
        // otherwise the label is blanked so no earlier value stays on screen.
        Boolean isLogin = UserInfoHelper.getInstance().isLogin();
        UserModel user = UserInfoHelper.getInstance().getUserBean();
        if(isLogin && user!=null){
            acountLabel.setText(user.getNickname()+"");
        }else{
            acountLabel.setText("");
        }


    }
    /**
     * Public so other code can push a new point name; the call is ignored while logged out.
     */
    public void fillUserManagePoint(String mangePoint){
        Boolean isLogin = UserInfoHelper.getInstance().isLogin();
        if(isLogin){
            managePointTv.setText(mangePoint);
        }
    }
    private void getVersionNum(){
        String vesionNum = Util.getInstance().getVesionNum(getActivity());
        // The display text is the version string with a "V " prefix, e.g. "1.2.0" becomes "V
        // 1.2.0".
        versionNum.setText("V "+vesionNum);
    }
    /**
     * These public handlers take a View parameter, the shape Android requires for methods bound
     * through a layout's onClick attribute.
     */
    public void returnClick(View view) {
        getActivity().finish();
    }
    public void cleanCatch(View view){
        Boolean isLogin = UserInfoHelper.getInstance().isLogin();
        if(!isLogin){
            ToastUtil.show("登录后才能修改密码");
            return;
        }
    }
    public void selectManager(View view){
        showPickerView();
    }
    private void showPickerView() {
        // Picker rows are the point names in list order, so the selected index maps straight back
        // to the same ManagePoint. For example, picking the third row gives options1 = 2 and
        // Managepointlist.get(2).
        List<ManagePoint> Managepointlist = UserInfoHelper.getInstance().getUserBean().getManagepointlist();
        final ArrayList<String> listData = new ArrayList<>();
        for (int i=0;i<Managepointlist.size();i++){
            listData.add(Managepointlist.get(i).getName());
        }
        OptionsPickerView pvOptions = new OptionsPickerBuilder(getContext(), new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                UserModel user = UserInfoHelper.getInstance().getUserBean();
                ManagePoint managePoint = Managepointlist.get(options1);
                // The in-memory bean is changed first, then persisted through updateUserBean, so
                // later reads of getUserBean see the new point.
                user.setManagepoint(managePoint);
                //替换本地登陆人信息
                UserInfoHelper.getInstance().updateUserBean(getContext(),user);
                // A separate "managePoint" preferences file stores the user id with the point id
                // and name, so the stored selection can be tied to the user who made it.
                SPUtils spUtils = new SPUtils(getContext(), "managePoint");
                spUtils.put("userId",user.getUserid());
                spUtils.put("managePointId",managePoint.getId());
                spUtils.put("managePointName",managePoint.getName());
                // Subscribers to ManageEvent are told the point changed so they can reload data
                // for it.
                EventBus.getDefault().post(new ManageEvent("切换管理点"));
                managePointTv.setText(listData.get(options1));
            }
        })
                .setSelectOptions(0)
                .setOutSideCancelable(false)
                .build();
        pvOptions.setPicker(listData);
        pvOptions.show();
    }
    public void changePsw(View view){
        Boolean isLogin = UserInfoHelper.getInstance().isLogin();
        if(!isLogin){
            ToastUtil.show("登录后才能修改密码");
            return;
        }
        // Unlike the changePswLayout click set in initView, this path checks login before jumping.
        UIHelper.jump(getActivity(), ChangePswActivity.class);
    }
    private void updateVersion() {
        final String oldVersion = Util.getInstance().getVesionNum(getActivity());
        try {
            JSONObject dataJson = new JSONObject();
            // The request body is {"versionno": local version, "clienttype": "android"}. If
            // building it throws JSONException, the error is only logged and no request is sent.
            dataJson.put("versionno", oldVersion+"");
            dataJson.put("clienttype", "android");
            uploadRequst(dataJson,ApiConstants.URL_CHECKVERSION);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    private void uploadRequst(JSONObject jsonObject ,String url ) {
        // Wraps the URL and JSON body into a POST request description that OkHttpHxApiClient
        // executes.
        OkHttpHxApiBean okHttpApiBean = ApiRequstDataUtil.getRequstBodyPost(url, "修改秘密",
                OkHttpHxApiBean.METHOD_POST, jsonObject);
        OkHttpHxApiClient.getInstance().doRequest(okHttpApiBean, new OkHttpHxMyCallBack() {
            @Override
            public void onApiStart(BaseRequest baseRequest) {
                // The loading dialog opened here is dismissed in both onApiSuccess and
                // onApiFailure.
                showLoadingDialog("请求版本更新...");
            }
            @Override
            public void onApiSuccess(String Json, Call call, Response response) {
                dismissLoadingDialog();
                // The dialog is dismissed first so it does not outlive the screen. No result UI is
                // shown once the fragment has left its activity or the activity is finishing.
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                try {
                    Log.i(TAG, "onApiSuccess: " +Json);
                    JSONObject jsonObject = new JSONObject(Json);
                    // JsonUtil.isOK judges the response envelope. When it fails, the server's own
                    // message is toasted through the application context instead of the
                    // fragment's.
                    boolean isOK = JsonUtil.isOK(jsonObject);
                    if(isOK){
                        JSONObject data = jsonObject.getJSONObject("data");
                        // getBoolean and getString throw JSONException when a key is missing,
                        // which lands in the catch below and ends the check with only a log entry.
                        boolean isupdate = data.getBoolean("isupdate");
                        if(isupdate){
                            // The local version is re-read here and shadows the outer oldVersion
                            // of updateVersion.
                            String oldVersion = Util.getInstance().getVesionNum(getActivity());
                            String downloadUrl = data.getString("url");
                            boolean isforce = data.getBoolean("isforce");
                            // A forced update skips the version comparison and opens the dialog
                            // without a cancel button. An optional update opens the cancelable
                            // dialog only when compareVersion(server, local) returns true;
                            // otherwise, as when isupdate is false, the "latest version" toast is
                            // shown.
                            if(isforce){
                                showCoverDialog(downloadUrl,data.getString("versionno"),false);
                            }else{
                                boolean canUpdate = Util.getInstance().compareVersion(data.getString("versionno"), oldVersion);
                                if(canUpdate){
                                    showCoverDialog(downloadUrl,data.getString("versionno"),true);
                                }else{
                                    Toast.makeText(getContext(), "'已经为最新版本'", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }else{
                            Toast.makeText(getContext(), "'已经为最新版本'", Toast.LENGTH_SHORT).show();
                        }
                    }else{
                        Toast.makeText(MyApplication.getInstance().getContext(), JsonUtil.getServerMsg(jsonObject), Toast.LENGTH_SHORT)
                                .show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onApiFailure(Call call, Response response, Exception error) {
                dismissLoadingDialog();
                Log.i(TAG, "onApiFailure: "+response);
                // The application context is used for the toast, so it does not depend on the
                // fragment still being attached.
                Toast.makeText(MyApplication.getInstance().getContext(), "获取版本信息失败", Toast.LENGTH_SHORT)
                        .show();
            }
        });
    }

    // A cancelable update offers a cancel button; a forced one does not.
    private void showCoverDialog(String downUrl,String version,boolean cancelable) {
        // The two branches build the same dialog; the cancelable one adds a negative button whose
        // null listener just dismisses it. Buttons are recolored after show() because
        // AlertDialog.getButton returns null before the dialog is shown.
        if(cancelable){
            AlertDialog dialog = new AlertDialog.Builder(getContext()).setTitle("软件更新")
                    .setMessage("更新到最新版本v " + version)
                    .setPositiveButton("确定", (dialogInterface, i) -> {
                        showNewVersion(downUrl);
                    })
                    .setNegativeButton("取消",null)
                    .show();
            dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).setTextColor(Color.RED);
            dialog.getButton(android.app.AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.GRAY);
        }else{
            AlertDialog dialog = new AlertDialog.Builder(getContext()).setTitle("软件更新")
                    .setMessage("更新到最新版本v " + version)
                    .setPositiveButton("确定", (dialogInterface, i) -> {
                        showNewVersion(downUrl);
                    })
                    .show();
            dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).setTextColor(Color.RED);
        }
    }

    private void showNewVersion(String downUrl) {
        // AndPermission asks for storage read and write at runtime, and the download starts only
        // in onGranted. No denial handler is registered, so a refusal simply ends the flow.
        AndPermission.with(this).runtime()
                .permission(Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .onGranted(permissions -> {
                    downloadApk(getActivity(),downUrl);
                })
                .start();
    }
    public void downloadApk(Activity context, String url) {
        dialogProgress.show();
        // The file is always saved as "valnoliaEM.apk" in SdUtils.getDownloadPath(), overwriting
        // any earlier download. onDownloadSuccess and onActivityResult rebuild that same path by
        // string concatenation, so all three must stay in sync.
        DownloadUtils.getInstance().download(url, SdUtils.getDownloadPath(), "valnoliaEM.apk",
                new DownloadUtils.OnDownloadListener() {
                    @Override
                    public void onDownloadSuccess() {
                        dialogProgress.dismiss();
                        String downloadPath = SdUtils.getDownloadPath() + "valnoliaEM.apk";
                        // A finished download is installed only if isSignedLikeThisApp accepts it;
                        // a rejected file shows the same toast as a failed download.
                        if (!isSignedLikeThisApp(context, downloadPath)) {
                            ToastUtil.show("下载失败！");
                            return;
                        }
                        ToastUtil.show("恭喜你下载成功，开始安装！");
                        //安装
                        installApkO(getContext(),downloadPath);
                    }
                    @Override
                    public void onDownloading(ProgressInfo progressInfo) {
                        dialogProgress.setProgress(progressInfo.getPercent());
                        if (!progressInfo.isFinish()) {
                            long speed = progressInfo.getSpeed();
                            // Positive speeds are formatted by FormatUtils; zero or negative
                            // values are printed raw, e.g. a speed of 0 shows "(0/s)".
                            String speedStr = speed > 0 ? FormatUtils.formatSize(context, speed) : speed+ "";
                            dialogProgress.setMsg("(" + speedStr + "/s)" + "正在下载...");
                        } else {
                            dialogProgress.setMsg("下载完成！");
                        }

                    }
                    @Override
                    public void onDownloadFailed() {
                        dialogProgress.dismiss();
                        ToastUtil.show("下载失败！");
                    }
                });
    }
    /**
     * Returns true only when the archive parses, its package name equals this app's, it carries at
     * least one signature, the installed app's signatures are non-null, and Arrays.equals finds
     * both arrays equal element by element in the same order. A NameNotFoundException for the
     * installed package also yields false.
     */
    private boolean isSignedLikeThisApp(Context context, String path) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(path, PackageManager.GET_SIGNATURES);
            if (archive == null || !context.getPackageName().equals(archive.packageName)) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            return archive.signatures != null && archive.signatures.length > 0
                    && installed.signatures != null
                    && Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
    public void installApkO(Context context, String path){
        // Below Android O there is no per-app unknown-sources permission to check, so the APK is
        // installed directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // canRequestPackageInstalls reports whether the user has allowed this app to install
            // other apps. If it is still false after the settings round trip, the retry in
            // onActivityResult shows this dialog again.
            boolean installAllowed = getActivity().getPackageManager().canRequestPackageInstalls();
            if (installAllowed) {
                //有安装权限
                Log.i(TAG, "8.0手机已经拥有安装未知来源应用的权限，直接安装！");
                AppUtils.installApk(context,path);
            }else {
                //无安装权限
                CakeResolveDialog  dialog = new CakeResolveDialog (context, "安装应用需要打开安装未知来源应用权限，请去设置中开启权限", new CakeResolveDialog.OnOkListener() {
                    @Override
                    public void onOkClick() {
                        // The "package:" URI points the settings page at this app rather than at
                        // the general list.
                        Uri packageURI = Uri.parse("package:" + getActivity().getPackageName());
                        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,packageURI);
                        // This opens the system settings page for this package. The user's choice
                        // comes back through onActivityResult with request code 10086, which
                        // retries the install.
                        startActivityForResult(intent,10086);
                    }
                });
                dialog.show();
            }
        }else {
            AppUtils.installApk(context,path);
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes are ignored. The retry rebuilds the download path itself, since the
        // path given to installApkO is not kept in a field.
        if (requestCode == 10086) {
            installApkO(getContext(), SdUtils.getDownloadPath() + "valnoliaEM.apk");
        }
    }

}
