/*
 * Screen for changing the account password: the old, new and confirmation fields are checked
 * locally, then the old and new values go to the server as a JSON POST and the reply decides the
 * next step. onCreate inflates the layout and binds views, then initView and initTopBar wire the
 * button and header. comfirmBtnClick validates and builds the body, and uploadRequst sends it and
 * handles the reply in its callback. An OK reply posts a MsgEvent on the default EventBus and
 * calls UIHelper.jump with LoginActivity.
 */
package cn.valnolia.em.Activity;

import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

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
import cn.valnolia.em.event.MsgEvent;
import cn.valnolia.em.utils.Encryptor;
import cn.valnolia.em.utils.JsonUtil;
import cn.valnolia.em.utils.ToastUtil;
import cn.valnolia.em.utils.UIHelper;
import cn.valnolia.em.view.Myheader;

import com.lzy.okhttputils.request.BaseRequest;
import com.valnolia.lm.R;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class ChangePswActivity extends BaseViewActivity implements View.OnClickListener {

    @Bind(R.id.comfirmBtn_psw)
    Button comfirmBtn;

    @Bind(R.id.Evnew)
    EditText newPsw;
    @Bind(R.id.EvOld)
    EditText oldPsw;
    @Bind(R.id.Evcomfirm)
    EditText repeatPsw;

    @Bind(R.id.mh_header_dns_config)
    Myheader mHeader;

    @Bind(R.id.layout_content)
    ConstraintLayout layoutContent;
    private String TAG = "ChangePswActivity";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_psw);
        // Binding must come before initView and initTopBar, because both dereference the bound
        // fields.
        ButterKnife.bind(this);
        initView();
        initTopBar();
    }

    private void initView() {

        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;

        // On tablets the content block is narrowed to half the display width, e.g. 1600 px gives
        // 800; the int cast truncates, so 1081 gives 540.
        if(MyApplication.getInstance().isTablet(this)){
            ViewGroup.LayoutParams param=layoutContent.getLayoutParams();
            param.width = (int) (width * 0.5);
            layoutContent.setLayoutParams(param);
        }



        // The button calls comfirmBtnClick directly, and all validation happens there before any
        // request is built.
        comfirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                comfirmBtnClick();
            }
        });
    }
    private void initTopBar() {
        mHeader.init(R.mipmap.commen_back_icon, 0, "修改密码", new Myheader.Action() {
            @Override
            public void leftActio() {
                finish();
            }

            @Override
            public void rightActio() {

            }
        });
    }

    private void uploadRequst(JSONObject object,String action){
        // Wraps the JSON body and action path into a POST bean; the loading dialog shown in
        // onApiStart is dismissed in both the success and the failure callbacks.
        OkHttpHxApiBean requstData = ApiRequstDataUtil.getRequstBodyPost(action, "修改秘密", OkHttpHxApiBean.METHOD_POST, object);
        OkHttpHxApiClient.getInstance().doRequest(requstData, new OkHttpHxMyCallBack() {
            @Override
            public void onApiStart(BaseRequest request) {
                showLoading("正在修改秘密...");
            }

            @Override
            public void onApiSuccess(String response, Call call, Response orgResponse) {
                dismissLoading();
                // dismissLoading runs before this check, so the dialog is closed even when the
                // screen is already finishing.
                if (isFinishing()) {
                    return;
                }
                try {
                    Log.i(TAG, "onApiSuccess: "+response);
                    JSONObject jRoot = new JSONObject(response);
                    // On an OK result the success event is broadcast before navigating to
                    // LoginActivity; the server-message toast that follows runs whether or not the
                    // result is OK.
                    if (JsonUtil.isOK(jRoot)) {
                        EventBus.getDefault().post(new MsgEvent("修改密码成功"));
                        UIHelper.jump(  ChangePswActivity.this, LoginActivity.class);
                    }    Toast.makeText(MyApplication.getInstance().getContext(), JsonUtil.getServerMsg(jRoot), Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    // A reply that is not valid JSON lands here and shows a generic failure toast
                    // instead of the server message.
                    e.printStackTrace();
                    Toast.makeText(MyApplication.getInstance().getContext(), "修改密码失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onApiFailure(Call call, Response orgResponse, Exception e) {
                dismissLoading();     Log.i(TAG, "onApiFailure: "+orgResponse);
                Toast.makeText(MyApplication.getInstance().getContext(), "修改密码失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.comfirmBtn_event_send:
                comfirmBtnClick();
                break;

        }
    }

    private void comfirmBtnClick() {
        // The values are read untrimmed: the emptiness checks and the new/confirm match use the
        // raw text, but the trimmed text is what gets encoded and sent. For example, new "abc "
        // and confirm "abc" are rejected as unequal, while an old value of only spaces passes the
        // empty check and is trimmed to "" before encoding.
        String Oldpsw=oldPsw.getText().toString();
        String Newpsw=newPsw.getText().toString();
          String repeatPsw=this.repeatPsw.getText().toString();
        // The checks run in order and stop at the first failure, so each tap shows at most one
        // validation toast.
        if(TextUtils.isEmpty(Oldpsw)){
            ToastUtil.show("密码不能为空");
            return;
        }
        if(TextUtils.isEmpty(Newpsw)){
            ToastUtil.show("新密码不能为空");
            return;
        }
        if(TextUtils.isEmpty(repeatPsw)){
            ToastUtil.show("请输入确认密码");
            return;
        }
        if(!Newpsw.equals(repeatPsw)){
            ToastUtil.show("新密码跟确认密码不一致");
            return;
        }
        try {
            JSONObject submitjson = new JSONObject();
            // Both passwords are trimmed and passed through Encryptor.encryptByMD5 before going
            // into the body, so the typed text itself is not placed in the JSON.
            submitjson.put("oldpassword", ""+ Encryptor.encryptByMD5(Oldpsw.trim()));
            submitjson.put("newpassword", ""+ Encryptor.encryptByMD5(Newpsw.trim()));
            uploadRequst(submitjson,ApiConstants.URL_MODIFYPW);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
