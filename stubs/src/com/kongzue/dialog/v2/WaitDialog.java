// Stand-in for kongzue's WaitDialog: one modal "please wait" dialog (a spinner and a text) at a
// time; dismiss() closes it, and does nothing when none is showing.
package com.kongzue.dialog.v2;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class WaitDialog {
    private static WaitDialog sShowing;

    private final Dialog mDialog;

    private WaitDialog(Context context, String tip) {
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.HORIZONTAL);
        root.setGravity(Gravity.CENTER_VERTICAL);
        int pad = DialogViews.dp(context, 20);
        root.setPadding(pad, pad, pad, pad);
        root.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setText(tip);
        DialogViews.setSize(text, DialogSettings.tip_text_size, 15);
        text.setPadding(pad, 0, 0, 0);
        root.addView(text);
        mDialog = DialogViews.dialog(context, root);
        mDialog.setCancelable(false);
    }

    /** Replaces a wait dialog already showing. */
    public static WaitDialog show(Context context, String tip) {
        dismiss();
        WaitDialog waitDialog = new WaitDialog(context, tip);
        sShowing = waitDialog;
        waitDialog.mDialog.show();
        return waitDialog;
    }

    public static void dismiss() {
        WaitDialog waitDialog = sShowing;
        sShowing = null;
        if (waitDialog != null && waitDialog.mDialog.isShowing()) {
            waitDialog.mDialog.dismiss();
        }
    }
}
