// Stand-in for kongzue's MessageDialog: a title, a message (either may be null), an optional custom
// view and one button, which calls its listener and then closes the dialog. Not cancelable unless
// setCanCancel(true).
package com.kongzue.dialog.v2;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public class MessageDialog {
    private final Dialog mDialog;
    private final FrameLayout mCustomFrame;

    private MessageDialog(Context context, String title, String message, String buttonText,
                          final DialogInterface.OnClickListener listener) {
        LinearLayout root = DialogViews.column(context);
        root.addView(DialogViews.title(context, title));
        root.addView(DialogViews.message(context, message));
        mCustomFrame = new FrameLayout(context);
        mCustomFrame.setVisibility(View.GONE);
        root.addView(mCustomFrame, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        LinearLayout buttons = DialogViews.buttonRow(context);
        buttons.addView(DialogViews.button(context, buttonText, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(mDialog, DialogInterface.BUTTON_POSITIVE);
                }
                doDismiss();
            }
        }));
        root.addView(buttons);
        mDialog = DialogViews.dialog(context, root);
        mDialog.setCancelable(false);
    }

    public static MessageDialog show(Context context, String title, String message, String buttonText,
                                     DialogInterface.OnClickListener listener) {
        MessageDialog messageDialog = new MessageDialog(context, title, message, buttonText, listener);
        messageDialog.mDialog.show();
        return messageDialog;
    }

    /** Shows view under the message; a view still inside an earlier dialog is moved here. */
    public MessageDialog setCustomView(View view) {
        mCustomFrame.removeAllViews();
        if (view != null) {
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            mCustomFrame.addView(view, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        mCustomFrame.setVisibility(view == null ? View.GONE : View.VISIBLE);
        return this;
    }

    /** Whether back and a touch outside close the dialog. */
    public MessageDialog setCanCancel(boolean canCancel) {
        mDialog.setCancelable(canCancel);
        mDialog.setCanceledOnTouchOutside(canCancel);
        return this;
    }

    public void doDismiss() {
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}
