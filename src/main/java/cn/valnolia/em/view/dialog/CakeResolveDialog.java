package cn.valnolia.em.view.dialog;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

/**
 * Shows a message with OK and cancel. OK calls the listener; both buttons close the dialog.
 */
public class CakeResolveDialog extends AlertDialog {

    public CakeResolveDialog(Context context, String message, final OnOkListener listener) {
        super(context);
        setMessage(message);
        setButton(BUTTON_POSITIVE, "确定", (dialog, which) -> listener.onOkClick());
        setButton(BUTTON_NEGATIVE, "取消", (dialog, which) -> {
        });
    }

    public interface OnOkListener {
        void onOkClick();
    }
}
