/*
 * A dialog that cannot be cancelled and shows download progress on a circular view with a message
 * line under it.
 */
package cn.valnolia.em.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.valnolia.lm.R;

public class DownloadCircleDialog extends Dialog {

    DownloadCircleView circleView;

    TextView tvMsg;

    public DownloadCircleDialog(Context context) {
        super(context, R.style.Theme_Ios_Dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.download_circle_dialog_layout);

        setCancelable(false);


        // circleView and tvMsg are only looked up here in onCreate. setProgress and setMsg
        // therefore work only once the dialog has been created (for example after show()); before
        // that these fields are null.
        circleView = this.findViewById(R.id.circle_view);

        tvMsg = this.findViewById(R.id.tv_msg);

    }

    public void setProgress(int progress){
        circleView.setProgress(progress);
    }

    public void setMsg(String msg){
        tvMsg.setText(msg);
    }







}
