/*
 * Shows the login form and checks that the account, the password and the agreement toggle are all
 * filled in. It then posts the account, an MD5-named hash of the trimmed password and a push
 * registration id to the login endpoint. On a successful reply it parses the data into a
 * UserModel, picks a management point, stores the user through UserInfoHelper, opens MainActivity
 * and posts a LoginEvent on EventBus. The back key does nothing on this screen. initView sizes the
 * form to the screen: half the width on tablets, full width otherwise.
 */
package cn.valnolia.em.Activity;

import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.valnolia.em.MainActivity;
import cn.valnolia.em.MyApplication;
import cn.valnolia.em.api.ApiConstants;
import cn.valnolia.em.api.ApiRequstDataUtil;
import cn.valnolia.em.api.OkHttpHxApiBean;
import cn.valnolia.em.api.OkHttpHxApiClient;
import cn.valnolia.em.api.OkHttpHxMyCallBack;
import cn.valnolia.em.base.BaseViewActivity;
import cn.valnolia.em.bean.ManagePoint;
import cn.valnolia.em.bean.UserModel;
import cn.valnolia.em.event.LoginEvent;
import cn.valnolia.em.helper.UserInfoHelper;
import cn.valnolia.em.utils.Encryptor;
import cn.valnolia.em.utils.JsonUtil;
import cn.valnolia.em.utils.SPUtils;
import cn.valnolia.em.utils.UIHelper;

import com.google.gson.Gson;
import com.lzy.okhttputils.request.BaseRequest;
import com.valnolia.lm.R;

import java.util.ArrayList;
import java.util.Iterator;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录页面
 */

public class LoginActivity extends BaseViewActivity implements View.OnClickListener {

    private String TAG = "LoginActivity";

    @Bind(R.id.login_btn)
    Button comfirmBtn;     //登录按钮

    @Bind(R.id.net_set_btn)
    Button netSetBtn;        //网络设置按钮

    @Bind(R.id.EdtAcount)
    EditText tvName;

    @Bind(R.id.EdtPsw)
    EditText tvPs;

    @Bind(R.id.layout_psw_login)
    LinearLayout layoutPsw;

    @Bind(R.id.layout_name_login)
    LinearLayout layoutName;

    @Bind(R.id.agree_layout)
    ConstraintLayout agreeLayou;

    @Bind(R.id.select_img)
    ImageView selectImageView;

    @Bind(R.id.tv_privacy)
    TextView mTvPrivacy;

    /**
     * Found by id in initView rather than bound by ButterKnife, and resized there.
     */
    ConstraintLayout contentLayout;

    /**
     * Agreement toggle, flipped by taps on agree_layout. loginBtnClick refuses to send while it is
     * false, and each new instance starts unticked.
     */
    private Boolean agree = false;

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Binding must follow setContentView because the binder searches the inflated layout. It
        // must precede initView, which uses the bound fields.
        ButterKnife.bind(this);
        initView();
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void initView() {
        comfirmBtn.setOnClickListener(this);
        netSetBtn.setOnClickListener(this);
        this.agreeLayou.setOnClickListener(this);
        this.mTvPrivacy.setOnClickListener(this);
        mTvPrivacy.setOnClickListener(this);
        // getSize fills the Point with the display size in pixels; only the width x is used below.
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int  x = size.x;
        // On a tablet the form gets half the width, e.g. 1280 px becomes 640 px. Otherwise it
        // takes the full width and both input rows are made shorter.
        if( MyApplication.getInstance().isTablet(this)) {
            contentLayout = findViewById(R.id.login_content);
            ViewGroup.LayoutParams params1 = this.contentLayout.getLayoutParams();
            params1.width = (int) (x * 0.5);
            contentLayout.setLayoutParams(params1);
        }else{
            contentLayout = findViewById(R.id.login_content);
            ViewGroup.LayoutParams params1 = this.contentLayout.getLayoutParams();
            params1.width = x;
            contentLayout.setLayoutParams(params1);

            ViewGroup.LayoutParams params2 = this.layoutName.getLayoutParams();
            // Expects the row to have a fixed pixel height from the layout; for example 60 px
            // becomes (int) 48.0 = 48 px.
            params2.height = (int)( params2.height * 0.8 );
            layoutName.setLayoutParams(params2);


            ViewGroup.LayoutParams params3 = this.layoutPsw.getLayoutParams();
            // Reuses the name row's already scaled height, so the two rows end up equal rather
            // than each being scaled on its own.
            params3.height =  params2.height;
            layoutPsw.setLayoutParams(params3);


        }
    }

    /**
     * For the back key it returns false without calling super, which skips the default handling
     * that would close the activity. Every other key gets the normal handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //拦截KEYCODE_*
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //这里重写回退按钮的点击事件
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.net_set_btn:
                UIHelper.jump(LoginActivity.this, DnsConfigActivity.class);
                break;
            case R.id.login_btn:
                loginBtnClick();
                break;
            case R.id.tv_privacy:
                UIHelper.jump(mActivity, WebViewActivity.class);
                break;
            // Each tap flips the flag and swaps the tick icon to match. Control then runs into the
            // default branch, which only breaks.
            case R.id.agree_layout:
                agree = !agree;
                if(agree){
                    selectImageView.setImageResource( R.mipmap.selected_icon);
                }else{
                    selectImageView.setImageResource( R.mipmap.un_selected_icon);
                }
            default:
                break;
        }
    }

    /**
     * Has the View-parameter signature used by a layout android:onClick handler; it opens the
     * password change page.
     */
    public void changePsw(View view) {
        UIHelper.jump(LoginActivity.this, ChangePswActivity.class);
    }


    /**
     * 上传数据
     */
    private void uploadRequst(JSONObject JsonObjParam, String path) {

        // Builds a POST request description from the path, a label and the JSON parameters; the
        // client then calls the three callbacks below.
        OkHttpHxApiBean requstBodyPost = ApiRequstDataUtil.getRequstBodyPost(path, "登录API", OkHttpHxApiBean.METHOD_POST, JsonObjParam);
        OkHttpHxApiClient.getInstance().doRequest(requstBodyPost, new OkHttpHxMyCallBack() {
            @Override
            public void onApiStart(BaseRequest baseRequest) {
                // A blocking loading message is shown while the request runs. Both the success and
                // the failure callback dismiss it.
                showLoading("登录中...");
                Log.d(TAG, "onApiStart: ");
            }

            @Override
            public void onApiSuccess(String s, Call call, Response response) {

                dismissLoading();
                // The loader is dismissed before this check so it cannot stay up. If the activity
                // is already closing, the reply is dropped.
                if (isFinishing())  return;
                try {
                    Log.i(TAG, "onApiSuccess: " + s);

                    JSONObject jsonObjwhole = new JSONObject(s);
                    // When JsonUtil.isOK rejects the reply, the server's message is shown as a
                    // toast.
                    if (JsonUtil.isOK(jsonObjwhole)) {
                        // getJSONObject throws JSONException when data is missing or is not an
                        // object. That exception lands in the catch below, which shows the
                        // login-failed toast.
                        JSONObject jsondata = jsonObjwhole.getJSONObject("data");
                        if (jsondata != null) {
                            /**
                             * 使用JSON进行解析返回的对象，先json转字符串，字符串转javabean
                             */
                            UserModel userModel = new Gson().fromJson(JsonUtil.getDataInfo(jsonObjwhole), UserModel.class);
                            // A user with no management points is refused: a toast is shown, and
                            // nothing is stored or opened.
                            if(userModel.getManagepointlist() == null || userModel.getManagepointlist().size() <= 0){
                                Toast.makeText(mContext,"该用户暂未配置管理点，请联系管理员配置",Toast.LENGTH_SHORT).show();
                                return;
                            }
                            //重点 总管点id问题
                            ArrayList<ManagePoint> list = userModel.getManagepointlist();
                            // With one point, that point is chosen. With several, the
                            // managePointId saved in the managePoint preferences is reused only if
                            // it was saved under this same userId. For example, a saved userId 7
                            // with managePointId 3 selects point 3 when user 7 logs in. If the ids
                            // differ or no point matches, the parsed model's managepoint is left
                            // as it came.
                            if(list.size() == 1){
                                userModel.setManagepoint(list.get(0));
                            }else{
                                SPUtils managePoint = new SPUtils(mContext,"managePoint");
                                String user_id = managePoint.getString("userId");
                                if(userModel.getUserid().equals(user_id)){
                                    String manageId = managePoint.getString("managePointId");
                                    for (ManagePoint managePoint1 :list
                                         ) {
                                        if(managePoint1.getId().equals(manageId)){
                                            userModel.setManagepoint(managePoint1);
                                            break;
                                        }
                                    }
                                }
                            }

                            UserInfoHelper.getInstance().updateUserBean(mActivity,userModel);   //更新保存在本地


                            // LoginEvent is posted after the main screen is opened so that
                            // subscribers learn of the login.
                            UIHelper.jump(LoginActivity.this, MainActivity.class);
                            EventBus.getDefault().post(new LoginEvent("登陆成功"));
                        }
                    } else {
                        Toast.makeText(mContext, JsonUtil.getServerMsg(jsonObjwhole), Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    dismissLoading();
                    Toast.makeText(MyApplication.getInstance().getContext(), "登录失败", Toast.LENGTH_SHORT).show();

                }
            }

            @Override
            public void onApiFailure(Call call, Response response, Exception e) {
                dismissLoading();
                Log.i(TAG, "onApiFailure: " + response);
                Toast.makeText(MyApplication.getInstance().getContext(), "登录失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Checks in order: empty account, empty password, then the agreement. The first failure shows
     * its toast and stops.
     */
    private void loginBtnClick() {

        //非空验证一下
        String userName = tvName.getText().toString();
        String psw = tvPs.getText().toString();
        if (TextUtils.isEmpty(userName)) {
            Toast.makeText(mContext, "用户名不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(psw)) {
            Toast.makeText(mContext, "密码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }

        if (!agree) {
            Toast.makeText(mContext, "请勾选隐私政策和用户协议", Toast.LENGTH_SHORT).show();
            return;
        }

        //上传登录
        try {
            JSONObject object = new JSONObject();

            //推送注册id，没有时用默认值
            String clientid = MyApplication.getInstance().getRegistrationId();
            // A missing or empty push registration id is replaced by the fixed value "0000", so
            // the clientid field is always sent.
            if (clientid == null || clientid.isEmpty()) {
                clientid = "0000";
            }
            object.put("clientid", clientid);

            // The username is sent as typed, while the password is trimmed before hashing, so "
            // abc " and "abc" produce the same password value.
            object.put("username", "" + userName);
            // Only the result of Encryptor.encryptByMD5 is sent, never the typed password.
            object.put("password", "" + Encryptor.encryptByMD5(psw.trim()));
            uploadRequst(object, ApiConstants.URL_LOGIN);

        } catch (JSONException e) {
            // If building the object fails, no request is sent and the user sees no message.
            e.printStackTrace();
        }
    }


    @Override
    public void onDestroy() {
        // Hides the loader kept by MyApplication before teardown, so it is not left showing when
        // this screen is destroyed during a request.
        MyApplication.getInstance().LoadingHide();
        super.onDestroy();
    }

}
