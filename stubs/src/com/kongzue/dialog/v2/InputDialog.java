// Stand-in for kongzue's InputDialog: a title, a tip, a one-line text field and two buttons. OK hands
// the dialog and the text to its listener and leaves closing to it; cancel calls its listener (if
// any) and closes the dialog.
package com.kongzue.dialog.v2;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.kongzue.dialog.listener.InputDialogOkButtonClickListener;

public class InputDialog {
    private static final String DEFAULT_OK = "确定";
    private static final String DEFAULT_CANCEL = "取消";

    private final Dialog mDialog;

    private InputDialog(Context context, String title, String tips, String okText,
                        final InputDialogOkButtonClickListener okListener, String cancelText,
                        final DialogInterface.OnClickListener cancelListener) {
        LinearLayout root = DialogViews.column(context);
        root.addView(DialogViews.title(context, title));
        root.addView(DialogViews.message(context, tips));
        final EditText editText = new EditText(context);
        editText.setSingleLine(true);
        root.addView(editText);
        LinearLayout buttons = DialogViews.buttonRow(context);
        buttons.addView(DialogViews.button(context, cancelText, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelListener != null) {
                    cancelListener.onClick(mDialog, DialogInterface.BUTTON_NEGATIVE);
                }
                if (mDialog.isShowing()) {
                    mDialog.dismiss();
                }
            }
        }));
        buttons.addView(DialogViews.button(context, okText, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (okListener != null) {
                    okListener.onClick(mDialog, editText.getText().toString());
                }
            }
        }));
        root.addView(buttons);
        mDialog = DialogViews.dialog(context, root);
        mDialog.setCancelable(false);
    }

    public static InputDialog show(Context context, String title, String tips,
                                   InputDialogOkButtonClickListener okListener) {
        return show(context, title, tips, DEFAULT_OK, okListener, DEFAULT_CANCEL, null);
    }

    public static InputDialog show(Context context, String title, String tips, String okText,
                                   InputDialogOkButtonClickListener okListener, String cancelText,
                                   DialogInterface.OnClickListener cancelListener) {
        InputDialog inputDialog = new InputDialog(context, title, tips, okText, okListener,
                cancelText, cancelListener);
        inputDialog.mDialog.show();
        return inputDialog;
    }
}
