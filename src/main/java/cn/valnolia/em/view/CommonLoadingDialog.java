/*
 * A loading dialog that shows a fixed layout with one message line, which callers can set from a
 * string or a string resource.
 */
package cn.valnolia.em.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.annotation.StyleRes;

import com.valnolia.lm.R;

public class CommonLoadingDialog extends Dialog {

    private TextView mMessageView;


    public CommonLoadingDialog(Context context) {
        super(context,R.style.CustomUpdateDialog);// 自定义dialog
        initLoadingDialog();
    }

    public CommonLoadingDialog(Context context, @StyleRes  int themeResId) {
        super(context,themeResId);
        initLoadingDialog();
    }

    /**
     * Both constructors call this right after super, so mMessageView is set before any setMessage
     * call. Touches outside the dialog do not close it.
     */
    private void initLoadingDialog(){
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_share_loading);
        mMessageView=findViewById(R.id.tv_msg);
    }



    public void setMessage(String message){
        mMessageView.setText(message);
    }

    public void setMessage(@StringRes int messageResId){
        mMessageView.setText(messageResId);
    }



}
