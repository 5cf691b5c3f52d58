package com.allezo.basemodel.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * A centred dialog showing the given view in the given theme.
 */
public class DialogStyle extends Dialog {

    /**
     * @param width  window width in pixels; 0 means wrap content (layout constants such as
     *               MATCH_PARENT pass through)
     * @param height window height in pixels; 0 means wrap content
     * @param layout the content view
     * @param style  the dialog theme
     */
    public DialogStyle(Context context, int width, int height, View layout, int style) {
        super(context, style);
        setContentView(layout);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = width == 0 ? WindowManager.LayoutParams.WRAP_CONTENT : width;
            params.height = height == 0 ? WindowManager.LayoutParams.WRAP_CONTENT : height;
            params.gravity = Gravity.CENTER;
            window.setAttributes(params);
        }
    }
}
