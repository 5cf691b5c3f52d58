/*
 * Draws the offline notice into a bitmap that spans the screen width and one fifteenth of its
 * height, with a pink background and black 22-pixel text, then sets it on the given ImageView.
 */
package com.control.mester.widght;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.widget.ImageView;

public class OfflineTitleView {
    //生成离线时候的背景
    public static void showOffLineTitle(Activity activity, ImageView id_iv_offline){
        Paint mPaint = new Paint();
        mPaint.setColor(Color.parseColor("#000000"));//画笔颜色，包括字体的颜色
        mPaint.setStrokeWidth(5);//画笔大小
        mPaint.setAntiAlias(true);//是否使用反锯齿
        mPaint.setDither(true);//图像预视是抖动效果
        int width = activity.getWindowManager().getDefaultDisplay().getWidth();
        int height = activity.getWindowManager().getDefaultDisplay().getHeight();
        Bitmap bitmap = Bitmap.createBitmap(width, height/15, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.parseColor("#FED0D1"));
        mPaint.setTextSize(22);
        Paint.FontMetricsInt fontMetrics = mPaint.getFontMetricsInt();
        // top is negative, so (h - bottom - top) / 2 places the baseline so that the text sits
        // centred vertically; on a 1920-pixel-tall screen h is 128.
        canvas.drawText("连接不给力,请检查连接后设置", 40, (height/15 -
                fontMetrics.bottom - fontMetrics.top) / 2, mPaint);
        id_iv_offline.setImageBitmap(bitmap);
    }
}
