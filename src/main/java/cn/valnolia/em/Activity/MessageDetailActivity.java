/*
 * Shows a single message. After binding its views, it sets up a back-arrow header titled for
 * message details. It then copies the MsgTitle, MsgContent and SendTime extras, as put by
 * MessageActivity, into three text views.
 */
package cn.valnolia.em.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.valnolia.em.base.BaseViewActivity;
import cn.valnolia.em.fragment.MessageDetailFragment;
import cn.valnolia.em.view.Myheader;

import com.valnolia.lm.R;

public class MessageDetailActivity extends BaseViewActivity {

    @Bind(R.id.mh_message_detail_header)
    Myheader mHeader;

    @Bind(R.id.titleLabel)
    TextView titleTv;

    @Bind(R.id.content_tv)
    TextView contentTv;

    @Bind(R.id.timeLabel)
    TextView timeTv;

    private MessageDetailFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_detail);
        ButterKnife.bind(this);
        initTopBar();
        fillData();
    }

    private void fillData() {
        // The intent must carry extras or this throws. A missing key only gives null, which
        // setText shows as empty text.
        Bundle extras = getIntent().getExtras();
        String title = extras.getString("MsgTitle");
        String content = extras.getString("MsgContent");
        String time = extras.getString("SendTime");
        titleTv.setText(title);
        contentTv.setText(content);
        timeTv.setText(time);
    }

    private void initFrag() {

    }

    private void initTopBar() {
        mHeader.init(R.mipmap.commen_back_icon, 0, "消息详情", new Myheader.Action() {
            @Override
            public void leftActio() {
                finish();
            }

            @Override
            public void rightActio() {

            }
        });
    }

    /**
     * Has the signature of a layout click handler; it closes the screen like the header's back
     * action.
     */
    public void returnClick(View view) {
        finish();
    }
}
