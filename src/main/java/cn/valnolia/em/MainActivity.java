/*
 * Runs the app's main screen: a ViewPager of fragments that holds only the home page on tablets,
 * in landscape with the tab bar hidden, and home plus an info page on phones, where tabs switch
 * pages. On creation it registers for EventBus login and client-ID events, asks for phone-state
 * permission, uploads device info once, starts an update check, and sends users who are not logged
 * in to the login screen. An update goes from the server check to a dialog, then storage
 * permission, a download with a progress dialog, and installation, with a detour through the
 * unknown-sources setting on Android O and later. A picker chooses the management unit, which is
 * saved on the user bean and in preferences and passed to both fragments. A static field holds the
 * current instance.
 */
package cn.valnolia.em;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.valnolia.em.Activity.LoginActivity;
import cn.valnolia.em.api.ApiConstants;
import cn.valnolia.em.api.ApiRequstDataUtil;
import cn.valnolia.em.api.OkHttpHxApiBean;
import cn.valnolia.em.api.OkHttpHxApiClient;
import cn.valnolia.em.api.OkHttpHxMyCallBack;
import cn.valnolia.em.base.AppConfig;
import cn.valnolia.em.base.BaseViewActivity;
import cn.valnolia.em.bean.ManagePoint;
import cn.valnolia.em.bean.UserModel;
import cn.valnolia.em.event.ClientIdEvent;
import cn.valnolia.em.event.LoginEvent;
import cn.valnolia.em.helper.UserInfoHelper;
import cn.valnolia.em.progressmanager.body.ProgressInfo;
import cn.valnolia.em.utils.AppUtils;
import cn.valnolia.em.utils.DateUtil;
import cn.valnolia.em.utils.DownloadUtils;
import cn.valnolia.em.utils.FormatUtils;
import cn.valnolia.em.utils.JsonUtil;
import cn.valnolia.em.utils.PhoneUtil;
import cn.valnolia.em.utils.SPUtils;
import cn.valnolia.em.utils.SdUtils;
import cn.valnolia.em.utils.ToastUtil;
import cn.valnolia.em.utils.UIHelper;
import cn.valnolia.em.utils.Util;
import cn.valnolia.em.view.BaseFragmentPagerAdapter;
import cn.valnolia.em.view.CustomMainTabItem;
import cn.valnolia.em.view.DownloadCircleDialog;
import cn.valnolia.em.view.dialog.CakeResolveDialog;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.google.android.material.tabs.TabLayout;
import com.lzy.okhttputils.request.BaseRequest;
import com.valnolia.lm.R;
import com.yanzhenjie.permission.AndPermission;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseViewActivity {
    @Bind(R.id.tabLayout)
    TabLayout tabLayout;
    /**
     * Overlay asking the user to pick a management unit; showManagePoint decides whether it shows,
     * a pick hides it, and on tablets it is set to half the screen width.
     */
    @Bind(R.id.managePointLayout)
    ConstraintLayout manageLayout;  // 选择管理单位布局
    @Bind(R.id.managePointTv)
    TextView managePointTv;         // 选择管理单位
    /**
     * Tapping this opens the management unit picker in showPickerView.
     */
    @Bind(R.id.selectManagePLayout)
    ConstraintLayout selectManagePLayout;
    @Bind(R.id.viewPager)
    ViewPager viewPager;

    /**
     * Created once in initView and reused; reloaded after a unit is picked.
     */
    private HomeFragment homeFragment;
    /**
     * Stays null on tablets because only phones add the second page, so every use checks for null.
     */
    private AppInfoFragment setFragment;
    /**
     * Request code used by both phone-state permission requests and matched in
     * onRequestPermissionsResult.
     */
    public static final int REQUEST_READ_PHONE_STATE = 1;
    public static final int REQUEST_READ_PHONE_OK = 100;

    DownloadCircleDialog dialogProgress ;
    /**
     * Set in onCreate and cleared in onDestroy.
     */
    private static MainActivity instance;

    public static MainActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.d_activity_main);
        // Views must be bound before initView reads the fields.
        ButterKnife.bind(this);
        // EventBus throws if the same subscriber registers twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Created up front so downloadApk can show it later without building it.
        dialogProgress = new DownloadCircleDialog(MainActivity.this);
        initView();
        // On M and later this prompts for READ_PHONE_STATE, and onRequestPermissionsResult uploads
        // device info if the user grants it.
        requestPermissions();  // 申请读取手机状态权限
        String clientId = MyApplication.getInstance().getRegistrationId();
        // Uploads only while the saved flag is false and a push registration ID exists. The flag
        // is set after the server accepts an upload, so this repeats on each launch until one
        // succeeds. Example: flag false with an ID present calls getDeviceInfo; flag true skips
        // it.
        if (!AppConfig.getAppConfig(mContext).getBoolean("config_update_phone_info") && !TextUtils.isEmpty(clientId)) {
            getDeviceInfo(mContext);
        }

        updateVersion();

        // The login check comes last, so the permission prompt and update check have already
        // started even when the user is sent to login.
        if (!UserInfoHelper.getInstance().isLogin()) {
            UIHelper.jump(MainActivity.this, LoginActivity.class);
            return;
        }
    }


    private void requestPermissions() {
        // The two-argument call below resolves to the framework Activity.requestPermissions, not
        // this method; that API exists only from M, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            this.requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, REQUEST_READ_PHONE_STATE);
        }
    }

    private void initView() {
        createTab();
        // Screen width in pixels, used only to size the unit overlay on tablets. Example: a width
        // of 1920 gives an overlay 960 wide.
        Display display = getWindowManager().getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        int screenWidth = point.x;
        //如果是平板
        if (MyApplication.getInstance().isTablet(this)) {
            ViewGroup.LayoutParams lp = manageLayout.getLayoutParams();
            lp.width = (int) (screenWidth * 0.5);
            manageLayout.setLayoutParams(lp);
        }

        // Page order must match tab order from createTab: index 0 is home and index 1 is the info
        // page.
        ArrayList<Fragment> mFragmentList = new ArrayList<>();
        if (homeFragment == null) {
            homeFragment = new HomeFragment();
        }
        mFragmentList.add(homeFragment);
        //如果是平板
        if (MyApplication.getInstance().isTablet(this)) {
            // Tablets show only the home page, so the tab bar and its shadow are hidden and the
            // bar's height is set to 0 so it takes no space.
            tabLayout.setVisibility(View.GONE);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            View shadowView = findViewById(R.id.shadow_view);
            shadowView.setVisibility(View.GONE);

            ViewGroup.LayoutParams tabLayoutParams = tabLayout.getLayoutParams();
            tabLayoutParams.height = 0;
            tabLayout.setLayoutParams(tabLayoutParams);
        } else {
            if (setFragment == null) {
                setFragment = new AppInfoFragment();
            }
            mFragmentList.add(setFragment);

            //底部导航栏切换监听
            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    // Tab 1 turns on the light-status-bar flag, which gives dark icons, and any
                    // other tab clears it; the pager then jumps to the same index without
                    // animation.
                    int index = tab.getPosition();
                    if (index == 1) {
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                            int flag = getWindow().getDecorView().getSystemUiVisibility();
                            flag |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                            getWindow().getDecorView().setSystemUiVisibility(flag);
                        }
                    } else {
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                            int flag = getWindow().getDecorView().getSystemUiVisibility();
                            flag &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                            getWindow().getDecorView().setSystemUiVisibility(flag);
                        }
                    }
                    viewPager.setCurrentItem(index, false);
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });
        }
        //选择管理单位
        selectManagePLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPickerView();
            }
        });

        // 填充主界面所有Tab内容
        viewPager.setBottom(0);
        // The adapter gets null for titles and the page list built above, so pages follow the list
        // order.
        BaseFragmentPagerAdapter adapter = new BaseFragmentPagerAdapter(getSupportFragmentManager(), null, mFragmentList);
        viewPager.setAdapter(adapter);
    }

    private void createTab() {
        // Titles and icons are paired by list position, so both lists must keep the same length
        // and order as the pages. Tabs are built on tablets too, though the bar is hidden there.
        List<Integer> textIdList = new ArrayList<>();
        List<Integer> iconIdList = new ArrayList<>();
        textIdList.add(R.string.tab_main);
        textIdList.add(R.string.tab_info);

        iconIdList.add(R.drawable.d_tab_main_selector);
        iconIdList.add(R.drawable.d_tab_info_selector);

        CustomMainTabItem.create().setContext(this).setTabLayout(tabLayout).setTitleList(textIdList)
                .setIconList(iconIdList).build();
    }

    /**
     * 上传设备信息 clientid、devicetype(android或者ios)、imei、brand(品牌)、devicemodel(型号)、
     * osversion(系统版本号)、appversion(app版本号)
     */
    public void uploadDeviceInfo() {
        JSONObject json = new JSONObject();
        try {
            json.put("clientid", !MyApplication.getInstance().getRegistrationId().isEmpty() ? MyApplication.getInstance().getRegistrationId() : "");
            json.put("devicetype", "android");
            if(Build.VERSION.SDK_INT > Build.VERSION_CODES.P){
                json.put("imei", Settings.System.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
            }else{
                json.put("imei", PhoneUtil.getPhoneId(mContext));
            }
            json.put("brand", Build.BRAND);
            json.put("devicemodel", PhoneUtil.getPhoneVersion());
            json.put("osversion", PhoneUtil.getPhoneSystemVersion());
            json.put("appversion", PhoneUtil.getAppVersion(mContext));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        uploadRequst(json, ApiConstants.URL_DEVICEINFOSET);
    }

    /**
     * Posts the JSON; only a reply that JsonUtil.isOK accepts stores the config_update_phone_info
     * flag that stops onCreate from uploading again. A failure or a malformed reply leaves the
     * flag unset, so the upload is retried on the next launch.
     */
    private void uploadRequst(JSONObject json, String url) {

        OkHttpHxApiBean okHttpHxBean = ApiRequstDataUtil.getRequstBodyPost(url, "上传设备信息", OkHttpHxApiBean.METHOD_POST, json);
        OkHttpHxApiClient.getInstance().doRequest(okHttpHxBean, new OkHttpHxMyCallBack() {
            @Override
            public void onApiStart(BaseRequest request) {

            }

            @Override
            public void onApiSuccess(String data, Call call, Response response) {
                Log.i("MainActivity", "onApiSuccess: " + data);
                // The reply can arrive after the user has left, so it is ignored while the
                // activity is finishing.
                if (MainActivity.this.isFinishing()) {
                    return;
                }
                try {
                    JSONObject object = new JSONObject(data);
                    if (JsonUtil.isOK(object)) {
                        //配置中添加已经获取设备信息
                        AppConfig.getAppConfig(MainActivity.this.mContext).set("config_update_phone_info", true);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onApiFailure(Call call, Response response, Exception e) {

            }
        });
    }

    /**
     * No current unit and no list sends the user to login. Exactly one unit is chosen
     * automatically and the overlay hidden. Two or more leave the overlay visible for the picker,
     * and an existing unit hides it. Example: three units and none chosen keeps the overlay
     * visible.
     */
    private void showManagePoint() {
        manageLayout.setVisibility(View.VISIBLE);
        UserModel user = UserInfoHelper.getInstance().getUserBean();
        if (user.getManagepoint() == null) {
            // 如果管理单位为空
            if (user.getManagepointlist() == null || user.getManagepointlist().size() <= 0) {
                UIHelper.jump(MainActivity.this, LoginActivity.class);
            } else {
                ArrayList<ManagePoint> list = user.getManagepointlist();
                if (list.size() == 1) {
                    user.setManagepoint(list.get(0));
                    manageLayout.setVisibility(View.INVISIBLE);
                } else {
                    manageLayout.setVisibility(View.VISIBLE);
                }
            }
        } else {
            manageLayout.setVisibility(View.INVISIBLE);
        }

    }

    //选择管理单元弹框
    private void showPickerView() {
        // Picker rows are the unit names in list order, so the selected index maps straight back
        // into managepointlist.
        UserModel user = UserInfoHelper.getInstance().getUserBean();
        List<ManagePoint> managepointlist = user.getManagepointlist();
        ArrayList<String> listData = new ArrayList<>();
        for (int i = 0; i < managepointlist.size(); i++) {
            listData.add(managepointlist.get(i).getName());
        }
        //条件选择器
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String tx = listData.get(options1);
                managePointTv.setText(tx);
                // The choice is saved on the user bean through UserInfoHelper and also in the
                // managePoint preferences as user ID, unit ID and unit name.
                user.setManagepoint(managepointlist.get(options1));
                UserInfoHelper.getInstance().updateUserBean(mActivity, user);
                manageLayout.setVisibility(View.INVISIBLE);
                SPUtils manageSpUtils = new SPUtils(MainActivity.this.mContext, "managePoint");
                manageSpUtils.put("userId", user.getUserid());
                manageSpUtils.put("managePointId", managepointlist.get(options1).getId());
                manageSpUtils.put("managePointName", managepointlist.get(options1).getName());

                // Reloads home content for the new unit and, on phones where the info page exists,
                // shows its name there.
                if (homeFragment != null) {
                    homeFragment.loadItemList(false);
                }

                if(setFragment !=null){
                    setFragment.fillUserManagePoint(managepointlist.get(options1).getName() );

                }


            }
        })
                .setSelectOptions(0) //设置选择
                .setOutSideCancelable(false)//点击外部不消失
                .build();
        pvOptions.setPicker(listData);
        pvOptions.show();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only a grant for the phone-state code triggers the upload; a denial or an empty results
        // array, as when the request is interrupted, does nothing.
        if (requestCode == REQUEST_READ_PHONE_STATE && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            getDeviceInfo(this);
        }
    }

    // 检查读取手机状态权限，已授权则上传设备信息
    public  String getDeviceInfo( Context context ) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService( Context.TELEPHONY_SERVICE );
        if( tm != null ) {
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                //后续版本的授权
                ActivityCompat.requestPermissions( (AppCompatActivity) context, new String[]{Manifest.permission.READ_PHONE_STATE}, REQUEST_READ_PHONE_STATE );
            }else{//上传设备信息
                uploadDeviceInfo();
            }
            Log.d("deviceId--->", "");
        }
        return "";
    }



    /**
     * 更新版本
     */
    private void updateVersion() {
        // Sends the installed version number and the client type to the version check, whose reply
        // is handled in uploadVersionRequst.
        String vesionNum = Util.getInstance().getVesionNum(MainActivity.this);
        try {
            JSONObject json = new JSONObject();
            json.put("versionno", vesionNum);
            json.put("clienttype", "android");
            uploadVersionRequst(json, ApiConstants.URL_CHECKVERSION);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The reply's data object carries isupdate, isforce, url and versionno. A forced update always
     * shows a dialog with no cancel button. An optional one shows only when the server version is
     * newer and no cancel was recorded today.
     */
    private void uploadVersionRequst(JSONObject json, String url) {
        OkHttpHxApiBean okHttpHxBean = ApiRequstDataUtil.getRequstBodyPost(url, "版本更新",
                OkHttpHxApiBean.METHOD_POST, json);
        OkHttpHxApiClient.getInstance().doRequest(okHttpHxBean, new OkHttpHxMyCallBack() {
            @Override
            public void onApiStart(BaseRequest request) {}

            @Override
            public void onApiSuccess(String data, Call call, Response response) {
                if (MainActivity.this.isFinishing())return;
                try {
                    Log.i("MainActivity", "onApiSuccess: " + data);
                    JSONObject object = new JSONObject(data);
                    if (JsonUtil.isOK(object)) {
                        // A missing key throws a JSONException, which the catch below only prints,
                        // so a malformed reply shows no dialog.
                        JSONObject json = object.getJSONObject("data");
                        if (json.getBoolean("isupdate")) {
                            String nowVersion = Util.getInstance().getVesionNum(MainActivity.this);//获得当前版本
                            String appurl = json.getString("url");
                            //强制更新
                            if (json.getBoolean("isforce")) {
                                showCoverDialog(appurl, json.getString("versionno"),false);
                            }
                            // 非强制更新
                            else {
                                // 比较版本号
                                if (Util.getInstance().compareVersion(json.getString("versionno"), nowVersion)) {
                                    SPUtils spUtils = new SPUtils(MainActivity.this.mContext, "versionUpdate");
                                    String currentDate = DateUtil.getCurrentDate();
                                    // currentDate is written only when the user cancels the
                                    // optional dialog, so after a cancel the dialog stays hidden
                                    // for the rest of that day. Example: cancelled on a day D, a
                                    // later check on D is silent and the next day's check shows it
                                    // again. Accepting stores nothing, so the dialog returns on
                                    // the next launch.
                                    if (spUtils.getString("currentDate") != null) {
                                        if (!spUtils.getString("currentDate").equals(currentDate)) {//在最近的一次更新弹窗到今天已经过去了一天或以上
                                            showCoverDialog(appurl, json.getString("versionno"),true);
                                        }
                                    } else {//首次
                                        showCoverDialog(appurl, json.getString("versionno"),true);
                                    }
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onApiFailure(Call call, Response response, Exception e) {
                Log.i("MainActivity", "onApiFailure: " + response);
            }
        });
    }

    //版本更新弹框
    private void showCoverDialog(String url, String versionNo, boolean isShowCancel) {
        // With cancel, the negative button records the offered version and today's date in the
        // versionUpdate preferences. Button colours are set after show() because getButton returns
        // the buttons only once the dialog is shown.
        if(isShowCancel){ //true 显示取消按钮
            AlertDialog dialog = new AlertDialog.Builder(mContext)
                    .setTitle("软件更新")
                    .setMessage("更新到最新版本v " + versionNo)
                    .setPositiveButton("确定", (dialog1, which) -> showNewVersion(url))
                    .setNegativeButton("取消", (dialog2, w) -> {
                        SPUtils spUtils1 = new SPUtils(mContext, "versionUpdate");
                        spUtils1.put("VersionNo", versionNo);// 最新版本号
                        spUtils1.put("currentDate", DateUtil.getCurrentDate());
                    })
                    .show();
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.RED);
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.GRAY);
        }else {

            // Forced update: the only button is confirm, which goes on to the download.
            new AlertDialog.Builder(mContext)
                    .setTitle("软件更新")
                    .setMessage("更新到最新版本v " + versionNo)
                    .setPositiveButton("确定", (dialog1, which) -> {
                        showNewVersion(url);
                    }).show().getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.RED);
        }

    }


    private void showNewVersion(String url) {
        // The download starts only from the granted callback for both storage permissions; no
        // denial handler is set, so a refusal ends the update flow.
        AndPermission.with(this)
                .runtime()
                .permission(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .onGranted(permissions -> downloadApk(MainActivity.this, url))
                .start();
    }

    //下载更新版本
    public void downloadApk(Activity context, String url) {
        // The APK is saved under the download path with a fixed file name. onDownloadSuccess and
        // onActivityResult rebuild the path from the same name, so all three must stay in step.
        dialogProgress.show();
        DownloadUtils.getInstance().download(url, SdUtils.getDownloadPath(), "valnoliaEM.apk", new DownloadUtils.OnDownloadListener() {
            @Override
            public void onDownloadSuccess() {
                dialogProgress.dismiss();
                ToastUtil.show("恭喜你下载成功，开始安装！");
                String path = SdUtils.getDownloadPath() + "valnoliaEM.apk";
                installApkO(mContext, path);
            }

            @Override
            public void onDownloading(ProgressInfo info) {
                // Progress shows the percent. While unfinished, the message shows speed per
                // second, formatted as a size when above zero and as the raw number otherwise.
                // Example: a speed of 0 gives "(0/s)正在下载...".
                dialogProgress.setProgress(info.getPercent());
                if(!info.isFinish()){
                    long speed = info.getSpeed();
                    dialogProgress.setMsg("("+ (speed>0 ? FormatUtils.formatSize(context, speed):speed) +"/s)正在下载...");
                }else {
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
     * From Android O, installing needs permission to install unknown apps. With it the APK
     * installs right away; without it a dialog sends the user to that settings page with request
     * code 10086, and onActivityResult retries. Below O it installs directly.
     */
    public void installApkO(Context context, String path) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            boolean b = getPackageManager().canRequestPackageInstalls();
            if (b) {
                Log.i("MainActivity", "8.0手机已经拥有安装未知来源应用的权限，直接安装！");
                AppUtils.installApk(context, path);
            } else {
                CakeResolveDialog dialog = new CakeResolveDialog(context, "安装应用需要打开安装未知来源应用权限，请去设置中开启权限",
                        () -> {
                            Uri packageUri = Uri.parse("package:" + mContext.getPackageName());
                            Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageUri);
                            startActivityForResult(intent, 10086);
                        });
                dialog.show();
            }
        } else {  //8.0以下
            AppUtils.installApk(context, path);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Retries the install after the settings page whatever the result code; if the permission
        // is still off, installApkO shows its dialog again.
        if (requestCode == 10086) {
            Log.i("MainActivity", "设置了安装未知应用后的回调。。。");
            String path = SdUtils.getDownloadPath() + "valnoliaEM.apk";
            installApkO(this, path);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears only if it still points to this activity, so a newer instance set before the old
        // one is destroyed is kept.
        if (instance == this) instance = null;
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainLoginEvent(LoginEvent event) {
        // After login this rechecks the management unit, returns the pager and tab bar to the home
        // page, and refreshes user info on the info page if it exists. getTabAt(0) also finds a
        // tab on tablets because createTab builds the tabs before the bar is hidden.
        showManagePoint();
        //登录
        viewPager.setCurrentItem(0, false);
        TabLayout.Tab tab = tabLayout.getTabAt(0);
        tab.select();
        if(setFragment !=null){
            setFragment.fillUserInfo();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetClientIdEvent(ClientIdEvent event) {
        // A push registration ID that arrives later starts the upload or the permission request;
        // unlike onCreate, this path does not check the saved upload flag.
        getDeviceInfo(mContext);
    }
}
