/*
 * Shows one non-cancelable dialog built from the progress_dialog_confirm layout and dialog1 style;
 * the static field holds the dialog currently shown, so each call replaces any earlier one.
 */
package com.allezo.basemodel.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.allezo.basemodel.R;
import com.allezo.basemodel.utils.DialogStyle;

public class DownLoadDialogTools {
    private static DialogStyle mDialogStyle;

    public static void showDownLoadDialog(Context context) {
        try {
            // Dismissing and clearing the previous dialog first keeps at most one on screen from
            // this class; any exception is only printed.
            if (null != mDialogStyle) {
                mDialogStyle.dismiss();
                mDialogStyle = null;
            }
            final View view = LayoutInflater.from(context).inflate(R.layout.progress_dialog_confirm, null);
            mDialogStyle = new DialogStyle(context, 0, 0,
                    view, R.style.dialog1);
            mDialogStyle.setCancelable(false);
            mDialogStyle.show();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
