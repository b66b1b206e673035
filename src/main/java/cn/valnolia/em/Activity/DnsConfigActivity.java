/*
 * Screen for entering a server address and a remark and storing both through SPUtils. The address
 * field starts out holding ApiConstants.BASE_URL. The confirm button requires both fields to be
 * non-empty, writes them to the NetConfig store and closes the screen. On tablets the content
 * block is narrowed to half the display width.
 */
package cn.valnolia.em.Activity;

import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.valnolia.em.MyApplication;
import cn.valnolia.em.api.ApiConstants;
import cn.valnolia.em.base.BaseViewActivity;
import cn.valnolia.em.utils.SPUtils;
import cn.valnolia.em.utils.ToastUtil;
import cn.valnolia.em.view.Myheader;

import com.valnolia.lm.R;

public class DnsConfigActivity extends BaseViewActivity {

    @Bind(R.id.mh_header_dns_config)
    Myheader mHeader;

    @Bind(R.id.comfirm_btn_dns)
    Button comfirmBtn;

    @Bind(R.id.netAcountEv)
    EditText EvNet;
    @Bind(R.id.remarkEv)
    EditText EvRemark;

    @Bind(R.id.layout_content)
    ConstraintLayout layoutContent;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dns_config);
        ButterKnife.bind(this);
        initView();
        initTopBar();
    }

    public void initView() {
        // Because the field is prefilled, an untouched form submits the current base address, so
        // only the remark has to be typed.
        EvNet.setText(ApiConstants.BASE_URL);
        comfirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The two empty checks stop at the first failure: a blank address shows its toast
                // and returns before the remark is checked.
                if(TextUtils.isEmpty(EvNet.getText().toString())) {
                    ToastUtil.show( "域名不能为空");
                    return;
                }  if(TextUtils.isEmpty(EvRemark.getText().toString())) {
                    ToastUtil.show( "备注不能为空");
                    return;
                }
                // Values are stored under KEY_Net and KEY_Remark in the store named NetConfig, and
                // finish runs only after both puts.
                SPUtils mSp=new SPUtils(mContext,"NetConfig");
                mSp.put("KEY_Net",EvNet.getText().toString());
                mSp.put("KEY_Remark",EvRemark.getText().toString());
              finish();
            }
        });


        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;

        // Width example: a display 1200 px wide gives a content block 600 px wide.
        if(MyApplication.getInstance().isTablet(this)){
           ViewGroup.LayoutParams param=layoutContent.getLayoutParams();
           param.width = (int) (width * 0.5);
           layoutContent.setLayoutParams(param);
    }
}
    private void initTopBar() {
        mHeader.init(R.mipmap.commen_back_icon, 0, "配置", new Myheader.Action() {
            @Override
            public void leftActio() {
                finish();
            }

            @Override
            public void rightActio() {

            }
        });
    }
}
