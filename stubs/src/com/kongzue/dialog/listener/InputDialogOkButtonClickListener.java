// Stand-in for kongzue's InputDialogOkButtonClickListener: the OK button of an InputDialog, given
// the dialog and the text typed; the listener dismisses the dialog when it is done.
package com.kongzue.dialog.listener;

import android.app.Dialog;

public interface InputDialogOkButtonClickListener {
    void onClick(Dialog dialog, String inputText);
}
