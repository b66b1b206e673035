/*
 * Settings screen. It shows the account name, the current management point and the app version,
 * and handles password change, feedback, cache clearing, switching management point, logout and
 * update checks. The update path runs in order: updateVersion → uploadRequst parses the server
 * reply → showCoverDialog → showNewVersion requests storage permission → downloadApk saves a
 * fixed-name APK → installApkO checks the APK's signature and, on Android 8+, the permission to
 * install unknown apps. The same fixed APK path is rebuilt by the download callback and by
 * onActivityResult, which retries the install after the user returns from system settings. The
 * public methods that take a View have the signature Android uses for click handlers named in a
 * layout.
 */
package cn.valnolia.em.Activity;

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
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.valnolia.em.MyApplication;
import cn.valnolia.em.api.ApiConstants;
import cn.valnolia.em.api.ApiRequstDataUtil;
import cn.valnolia.em.api.OkHttpHxApiBean;
import cn.valnolia.em.api.OkHttpHxApiClient;
import cn.valnolia.em.api.OkHttpHxMyCallBack;
import cn.valnolia.em.base.BaseViewActivity;
import cn.valnolia.em.bean.ManagePoint;
import cn.valnolia.em.bean.UserModel;
import cn.valnolia.em.event.ManageEvent;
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
import cn.valnolia.em.view.Myheader;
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

public class SettingActivity extends BaseViewActivity {
    public static final int LOGIN_REQUEST_CODE = 16;
    @Bind(R.id.acountLabel)
    TextView acountLabel;
    @Bind(R.id.loginOutImg)
    ImageView loginOutImg;
    @Bind(R.id.versionNum)
    TextView versionNum;
    @Bind(R.id.catchLabel)
    TextView catchTv;
    @Bind(R.id.mh_message_detail_header)
    Myheader mHeader;
    @Bind(R.id.managePointTv)
    TextView managePointTv;
    @Bind(R.id.updataBtn)
    Button updataBtn;
    @Bind(R.id.changePswLayout)
    ConstraintLayout changePswLayout;
    @Bind(R.id.feedbackLayout)
    ConstraintLayout feedbackLayout;
    /**
     * Progress dialog for the APK download. It is created at the end of onCreate and shown,
     * updated and dismissed only by downloadApk's callbacks.
     */
    DownloadCircleDialog dialogProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // Must come after setContentView so the binder can find the views, and before initView and
        // fillUserInfo, which dereference the bound fields.
        ButterKnife.bind(this);
        initView();
        initTopBar();
        fillUserInfo();
        getVersionNum();
        dialogProgress = new DownloadCircleDialog(this);
    }
    /**
     * Each listener is set on a bound view, so this depends on ButterKnife.bind having run first.
     */
    private void initView() {//初始化Button
        updataBtn.setOnClickListener(new View.OnClickListener() {
            @Override  
            public void onClick(View v) {
               updateVersion();
            }  
        });
        changePswLayout.setOnClickListener(new View.OnClickListener() {  
            @Override  
            public void onClick(View v) {
               // Same login gate as changePsw: when signed out, the user gets a toast and
               // ChangePswActivity is not opened.
               if (!UserInfoHelper.getInstance().isLogin()){
                   ToastUtil.show("登录后才能修改密码");
                   return;
               }
               UIHelper.jump(SettingActivity.this,ChangePswActivity.class);
            }  
        });
        feedbackLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIHelper.jump(mActivity, FeedbackActivity.class);
            }
        });
    }

    private void initTopBar() {
        // The header gets the back icon on the left, 0 for the right icon and the title; the left
        // action closes this screen and the right action does nothing.
        mHeader.init(R.mipmap.commen_back_icon,0,"设置", new Myheader.Action() {
            @Override
            public void leftActio() {
                finish();
            }

            @Override
            public void rightActio() {
            }
        });
    }
    private void fillUserInfo(){
        Boolean isLogin = UserInfoHelper.getInstance().isLogin();
        UserModel userBean = UserInfoHelper.getInstance().getUserBean();
        // The nickname is shown only when the user is logged in and a stored user exists.
        // Otherwise the label shows the signed-out text and the logout icon is replaced.
        if (isLogin && userBean != null ) {
            acountLabel.setText(userBean.getNickname()+"");
        }else {
            acountLabel.setText("未登录");
            loginOutImg.setImageResource(R.drawable.login_click);
        }
        // The management point is filled in whenever the stored user has one, whether or not the
        // user is logged in. Otherwise the label keeps its layout text.
        if (userBean != null && userBean.getManagepoint() != null ){
            managePointTv.setText(userBean.getManagepoint().getName());
        }
    }

    private void getVersionNum(){
        String vesionNum =Util.getInstance().getVesionNum(this);
        // Prefixes the version string, so a version of 1.2.0 is shown as "V 1.2.0".
        versionNum.setText("V "+vesionNum);
    }
    public void returnClick(View view){
        finish();
    }
    public void changePsw(View view){
        if (!UserInfoHelper.getInstance().isLogin()){
            ToastUtil.show("登录后才能修改密码");
            return;
        }
        UIHelper.jump(this,ChangePswActivity.class);
    }
    public void cleanCatch(View view){
        // The cache is cleared first and its size read afterwards, so the label shows what remains
        // after clearing.
        CleanDataUtils.clearAllCache(Objects.requireNonNull(mContext));
        String totalCacheSize = CleanDataUtils.getTotalCacheSize(Objects.requireNonNull(mContext));
        catchTv.setText(totalCacheSize);
    }
    public void selectManager(View view){
        // Signed out, the stored user is empty and has no point list to offer.
        if (!UserInfoHelper.getInstance().isLogin()){
            ToastUtil.show("登录后才能切换管理点");
            return;
        }
        showPickerView();

    }
    /**
     * listData holds the names in the same order as Managepointlist, so the picker index maps to
     * both lists. For example, choosing the second entry gives options1 = 1, which selects the
     * name and the ManagePoint at index 1.
     */
    private void showPickerView() {
        UserModel userModel = UserInfoHelper.getInstance().getUserBean();
        List<ManagePoint> Managepointlist = userModel.getManagepointlist();
        ArrayList<String> listData =new ArrayList<String>();
        for (int i = 0; i <Managepointlist.size() ; i++) {
            listData.add(Managepointlist.get(i).getName());
        }
        // 弹出选择器  
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override  
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                managePointTv.setText(listData.get(options1));
                // The choice is saved in three places: the in-memory user, the user stored through
                // updateUserBean, and the "managePoint" preferences (user id, point id, point
                // name). A ManageEvent is then posted so other subscribers can react to the
                // switch.
                userModel.setManagepoint(Managepointlist.get(options1));
                UserInfoHelper.getInstance().updateUserBean(mContext,userModel);
                SPUtils managePoint= new SPUtils(mContext,"managePoint");
                managePoint.put("userId",userModel.getUserid());
                managePoint.put("managePointId",Managepointlist.get(options1).getId());
                managePoint.put("managePointName",Managepointlist.get(options1).getName());
                EventBus.getDefault().post(new ManageEvent("切换管理点"));

            }  
        })
                .setSelectOptions(0)
                .setOutSideCancelable(false)
                .build();

        pvOptions.setPicker(listData);
        pvOptions.show();
    }

    public void loginOutBtnClick(View view){
        // Clears the login state before opening LoginActivity. This activity is not finished here,
        // so it stays on the back stack.
        UserInfoHelper.getInstance().logout(mContext);
        UIHelper.jump(this,LoginActivity.class);
    }

    /**
     * 版本更新
     * */

    private void updateVersion() {
        String vesionNum =Util.getInstance().getVesionNum(this);
        try {
            JSONObject object =new JSONObject();
            // The server is sent the installed version string and the client type, and its reply
            // decides whether an update is offered.
            object.put("versionno",""+vesionNum);
            object.put("clienttype","android");
            uploadRequst(object,ApiConstants.URL_CHECKVERSION);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private void uploadRequst(JSONObject object,String url) {
        OkHttpHxApiBean requstBodyPost = ApiRequstDataUtil.getRequstBodyPost(url, "修改秘密", OkHttpHxApiBean.METHOD_POST, object);
        OkHttpHxApiClient.getInstance().doRequest(requstBodyPost, new OkHttpHxMyCallBack() {

            @Override  
            public void onApiStart(BaseRequest request) {
                showLoading("请求版本更新....");
            }

            @Override  
            public void onApiSuccess(String result, Call call, Response response) {//请求成功
                // The loading indicator is dismissed before the isFinishing check, so it is
                // cleared even when the activity is closing and the reply is otherwise ignored.
                dismissLoading();

                if (isFinishing()) { // 验证页面是否销毁
                    return;
                }
                try {
                    Log.i("SettingActivity", "onApiSuccess: "+result);
                    JSONObject object = new JSONObject(result);
                    // Decision order: isupdate false shows the up-to-date toast. isforce true
                    // always shows the dialog with only 确定, without comparing versions. Otherwise
                    // the dialog with 确定/取消 appears only when compareVersion(server version, local
                    // version) returns true, and the up-to-date toast appears when it does not.
                    if (JsonUtil.isOK(object)) {//返回正常数据
                        JSONObject jsonObject = object.getJSONObject("data");
                        boolean isUpdate = jsonObject.getBoolean("isupdate");
                        if (isUpdate){
                            String vesionNum =Util.getInstance().getVesionNum(SettingActivity.this);
                            String url = jsonObject.getString("url");
                            if (jsonObject.getBoolean("isforce")){
                                showCoverDialog(url,jsonObject.getString("versionno"),false);
                            }else {
                                if (Util.getInstance().compareVersion(jsonObject.getString("versionno"), vesionNum)){
                                    showCoverDialog(url,jsonObject.getString("versionno"),true);
                                }else {
                                    Toast.makeText(mContext, "'已经为最新版本'", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }else {
                            Toast.makeText(mContext, "'已经为最新版本'", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // A non-OK reply shows the server's own message, using the application
                        // context rather than this activity.
                        Toast.makeText(MyApplication.getInstance().getContext(), JsonUtil.getServerMsg(object), Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {  
                    e.printStackTrace();
                }
            }

            @Override  
            public void onApiFailure(Call call, Response response, Exception e) {//获取数据失败
                dismissLoading();
                Log.i("SettingActivity", "onApiFailure: "+response);
                Toast.makeText(MyApplication.getInstance().getContext(), "获取版本信息失败", Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * cancelable true gives a 确定/取消 dialog; false gives a dialog with only 确定.
     */
    private void showCoverDialog(String url, String versionno, boolean cancelable) {
        if (cancelable){
            AlertDialog dialog = new AlertDialog.Builder(mContext)
                    .setTitle("软件更新")
                    .setMessage("更新到最新版本v "+versionno)
                    .setPositiveButton("确定",(dialogInterface, which) -> showNewVersion(url))
                    .setNegativeButton("取消",null).show();
            // AlertDialog creates its buttons only when it is shown, so the text colors are set
            // after show(); getButton before that would return null.
            dialog.getButton(dialog.BUTTON_POSITIVE).setTextColor(Color.RED);//设置确定按钮的文字颜色
            dialog.getButton(dialog.BUTTON_NEGATIVE).setTextColor(Color.GRAY);//设置取消按钮的文字颜色
        }else {
              AlertDialog dialog = new AlertDialog.Builder(mContext)
                    .setTitle("软件更新")
                    .setMessage("更新到最新版本v "+versionno)
                    .setPositiveButton("确定",(dialogInterface, which) -> showNewVersion(url)).show();
            dialog.getButton(dialog.BUTTON_POSITIVE).setTextColor(Color.RED);//设置确定按钮的文字颜色
        }
    }

    private void showNewVersion(String url) {
        // The download starts only from onGranted. No denial callback is registered, so if the
        // user refuses the storage permissions the update flow simply stops.
        AndPermission.with(this)
                .runtime()
                .permission(Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .onGranted(permissions -> {
                    downloadApk(SettingActivity.this,url);
                })
                .start();
    }


    /**
     * context is used only to format the download speed. The file is always saved as
     * valnoliaEM.apk in the download directory, so each download replaces the previous one at the
     * path that installApkO receives.
     */
    public void downloadApk(Activity context, final String path) {
        //下载apk
        dialogProgress.show();
        DownloadUtils.getInstance().download(path, SdUtils.getDownloadPath(), "valnoliaEM.apk", new DownloadUtils.OnDownloadListener() {
            @Override
            public void onDownloadSuccess() {
                //下载完成，执行安装
                dialogProgress.dismiss();
                ToastUtil.show("恭喜你下载成功，开始安装！");
                String apkPath=SdUtils.getDownloadPath() + "valnoliaEM.apk";
                installApkO(mContext,apkPath);

            }
            @Override
            public void onDownloading(ProgressInfo progressInfo) {//更新下载的进度信息
                // The percentage drives the progress bar. While downloading, a positive speed is
                // shown formatted by FormatUtils, and a speed of 0 or less is shown as the raw
                // number, e.g. "(0/s)正在下载...".
                dialogProgress.setProgress(progressInfo.getPercent());//进度条
                if (!progressInfo.isFinish()){//下载中
                    long speed = progressInfo.getSpeed();
                    dialogProgress.setMsg("("+(speed>0? FormatUtils.formatSize(context,speed):speed)+"/s)正在下载...");
                }else{//下载完成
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
     * The signature check runs first, so a file that fails it is never installed on any Android
     * version. On Android 8.0 and later, installing also requires the install-unknown-apps
     * permission. Without it, a dialog sends the user to the system setting with request code
     * 10086, and onActivityResult calls this method again, repeating every check.
     */
    public void installApkO(Context context,String apkPath){
        if (!isSignedAsThisApp(apkPath)) {
            ToastUtil.show("安装包校验失败！");
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            boolean hasInstallPermission = getPackageManager().canRequestPackageInstalls();
             /**没有想要的权限，跳到设置界面进行权限授予*/
            if(hasInstallPermission){
                //有安装未知来源的权限，直接安装
                Log.i("SettingActivity", "8.0手机已经拥有安装未知来源应用的权限，直接安装！");
                AppUtils.installApk(context,apkPath);
            }else{
                /*当前手机为android8.0系统，需先打开安装未知来源应用权限，再进行安装*/
                new CakeResolveDialog(context,"安装应用需要打开安装未知来源应用权限，请去设置中开启权限",new CakeResolveDialog.OnOkListener() {
                    @Override
                    public void onOkClick() {
                        Uri packageURI = Uri.parse("package:" + mContext.getPackageName());
                        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
                        startActivityForResult(intent, 10086);//打开安装应用后返回，未授权进行提示
                    }
                }).show();
            }

        } else {
            AppUtils.installApk(context, apkPath);
        }
    }
    /**
     * Returns true only if all of these hold: the archive can be parsed, it has at least one
     * signature, its package name equals this app's, and the installed app's signature array
     * equals the archive's element by element, in the same order. Any failed check, including this
     * app's own package info not being found, returns false.
     */
    private boolean isSignedAsThisApp(String apkPath) {
        PackageManager pm = getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0
                || !getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo own = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            return own.signatures != null && Arrays.equals(own.signatures, archive.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 10086 matches the request code used when opening the unknown-apps setting. resultCode is
        // not checked, so the install is always retried and installApkO decides again whether the
        // permission is now granted.
        if(requestCode == 10086){
            Log.i("SettingActivity", "设置了安装未知应用后的回调。。。");
           installApkO(SettingActivity.this,SdUtils.getDownloadPath() + "valnoliaEM.apk");
        }

    }
}
