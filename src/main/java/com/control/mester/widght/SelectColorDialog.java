/*
 * Shows a message dialog whose custom view lets the user set red, blue and white values with seek
 * bars and one-step buttons, each seek bar mirrored in a text label. The constructor builds and
 * shows the dialog at once, so creating the object opens it. OK reads the three seek bars, passes
 * them to the listener and dismisses; Cancel only dismisses. The step buttons go through onClick
 * to adjustColor, which keeps each value between 0 and 100.
 */
package com.control.mester.widght;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.control.mester.R;
import com.kongzue.dialog.v2.MessageDialog;
import com.xw.repo.BubbleSeekBar;

public class SelectColorDialog implements View.OnClickListener {
    /**
     * Inflated layout used as the dialog body; every view below is looked up inside it.
     */
    private View customView;
    private BubbleSeekBar id_red_seekBar;
    private BubbleSeekBar id_blue_seekBar;
    private BubbleSeekBar id_white_seekBar;
    //red
    private TextView id_tv_red_value;
    ImageButton id_btn_red_left;
    ImageButton id_btn_red_right;
    //blue
    private TextView id_tv_blue_value;
    ImageButton id_btn_blue_left;
    ImageButton id_btn_blue_right;
    //white
    private TextView id_tv_white_value;
    ImageButton id_btn_white_left;
    ImageButton id_btn_white_right;
    //操作按钮
    private Button id_btn_ok;
    private Button id_btn_cancel;

    /**
     * Receives the three values only when OK is pressed; if it is null, OK just closes the dialog.
     */
    private OnLightColorValueListener mListener;

    /**
     * Set to null after dismissal so that a later OK or Cancel click does not dismiss a second
     * time.
     */
    private MessageDialog messageDialog;

    /**
     * Arguments are the raw seek bar progress values, in the order red, blue, white.
     */
    public interface OnLightColorValueListener{
        void getColorValue(int red,int blue,int white);
    }

    /**
     * Builds the view, wires every control and shows the dialog before returning.
     */
    public SelectColorDialog(final Context ctx,int redValue,int blueValue,int whiteValue,final OnLightColorValueListener listener){
        mListener = listener;

        customView = LayoutInflater.from(ctx).inflate(R.layout.layout_select_color,null);
        id_red_seekBar = customView.findViewById(R.id.id_red_seekBar);
        id_blue_seekBar = customView.findViewById(R.id.id_blue_seekBar);
        id_white_seekBar = customView.findViewById(R.id.id_white_seekBar);

        id_tv_red_value = customView.findViewById(R.id.id_tv_red_value);
        id_tv_blue_value = customView.findViewById(R.id.id_tv_blue_value);
        id_tv_white_value = customView.findViewById(R.id.id_tv_white_value);

        id_btn_red_left = customView.findViewById(R.id.id_btn_red_left);
        id_btn_red_right = customView.findViewById(R.id.id_btn_red_right);
        id_btn_blue_left = customView.findViewById(R.id.id_btn_blue_left);
        id_btn_blue_right = customView.findViewById(R.id.id_btn_blue_right);
        id_btn_white_left = customView.findViewById(R.id.id_btn_white_left);
        id_btn_white_right = customView.findViewById(R.id.id_btn_white_right);

        // All six step buttons share this object's onClick, which tells them apart by view id.
        id_btn_red_left.setOnClickListener(this);
        id_btn_red_right.setOnClickListener(this);
        id_btn_blue_left.setOnClickListener(this);
        id_btn_blue_right.setOnClickListener(this);
        id_btn_white_left.setOnClickListener(this);
        id_btn_white_right.setOnClickListener(this);

        id_btn_ok = customView.findViewById(R.id.id_btn_ok);
        id_btn_cancel = customView.findViewById(R.id.id_btn_cancel);

        //设置seekbar的进度
        id_tv_red_value.setText(String.valueOf(redValue));
        id_tv_blue_value.setText(String.valueOf(blueValue));
        id_tv_white_value.setText(String.valueOf(whiteValue));
        // The seek bars get their start values before the change listeners are attached, and the
        // labels were already set directly above.
        id_red_seekBar.setProgress(redValue);
        id_blue_seekBar.setProgress(blueValue);
        id_white_seekBar.setProgress(whiteValue);

        //添加响应事件
        id_red_seekBar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {
                id_tv_red_value.setText(String.valueOf(progress));
            }

            @Override
            public void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {

            }

            @Override
            public void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {

            }
        });

        id_blue_seekBar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {
                id_tv_blue_value.setText(String.valueOf(progress));
            }

            @Override
            public void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {

            }

            @Override
            public void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {

            }
        });

        id_white_seekBar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {
                id_tv_white_value.setText(String.valueOf(progress));
            }

            @Override
            public void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {

            }

            @Override
            public void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {

            }
        });

        // The dialog's own button listener does nothing, so only id_btn_ok delivers values to
        // mListener.
        messageDialog = MessageDialog.show(ctx, "所有设备", null, "知道了",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {

                    }
                })
                .setCustomView(customView)
                .setCanCancel(true);

        // Values are read from the seek bars at click time, not from the labels.
        id_btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mListener != null){
                    int red = id_red_seekBar.getProgress();
                    int blue = id_blue_seekBar.getProgress();
                    int white = id_white_seekBar.getProgress();
                    mListener.getColorValue(red, blue, white);
                }
                if(messageDialog != null) {
                    messageDialog.doDismiss();
                    messageDialog = null;
                }
            }
        });

        // Cancel closes without calling the listener.
        id_btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(messageDialog != null) {
                    messageDialog.doDismiss();
                    messageDialog = null;
                }
            }
        });


    }

    /**
     * Each case passes the pressed button and its matching seek bar; ids other than the six step
     * buttons are ignored.
     */
    @Override
    public void onClick(View view) {
        //按钮调整
        switch (view.getId()){
            case R.id.id_btn_blue_left:
                adjustColor(R.id.id_btn_blue_left,R.id.id_blue_seekBar);
                break;
            case R.id.id_btn_blue_right:
                adjustColor(R.id.id_btn_blue_right,R.id.id_blue_seekBar);
                break;
            case R.id.id_btn_red_left:
                adjustColor(R.id.id_btn_red_left,R.id.id_red_seekBar);
                break;
            case R.id.id_btn_red_right:
                adjustColor(R.id.id_btn_red_right,R.id.id_red_seekBar);
                break;
            case R.id.id_btn_white_left:
                adjustColor(R.id.id_btn_white_left,R.id.id_white_seekBar);
                break;
            case R.id.id_btn_white_right:
                adjustColor(R.id.id_btn_white_right,R.id.id_white_seekBar);
                break;

        }
    }

    /**
     * Moves one seek bar by one step: a left button subtracts 1 and a right button adds 1, and at
     * the fixed bounds 0 and 100 it returns without touching the bar or label. Example: red at 37
     * with the left button becomes 36, and red at 100 with the right button stays 100. If the
     * button does not belong to the seek bar's color, value is unchanged but is still written
     * back.
     */
    private void adjustColor(int colorBtnId,int seekBarId){
        int value;

        if(seekBarId == R.id.id_red_seekBar){
            value = id_red_seekBar.getProgress();
            if(colorBtnId == R.id.id_btn_red_left){
                if(value == 0){
                    return;
                }else{
                    value--;
                }
            }else if(colorBtnId == R.id.id_btn_red_right){
                if(value == 100){
                    return;
                }else{
                    value++;
                }
            }
            id_red_seekBar.setProgress(value);
            // The label is refreshed from the seek bar's own progress after setting it, so it
            // shows what the bar holds rather than the computed value.
            id_tv_red_value.setText(String.valueOf(id_red_seekBar.getProgress()));
        }else if(seekBarId == R.id.id_blue_seekBar){
            // Blue follows the same one-step rule within 0 to 100.
            value = id_blue_seekBar.getProgress();
            if(colorBtnId == R.id.id_btn_blue_left){
                if(value == 0){
                    return;
                }else{
                    value--;
                }
            }else if(colorBtnId == R.id.id_btn_blue_right){
                if(value == 100){
                    return;
                }else{
                    value++;
                }
            }
            id_blue_seekBar.setProgress(value);
            id_tv_blue_value.setText(String.valueOf(id_blue_seekBar.getProgress()));
        }else if(seekBarId == R.id.id_white_seekBar){
            // White follows the same one-step rule within 0 to 100.
            value = id_white_seekBar.getProgress();
            if(colorBtnId == R.id.id_btn_white_left){
                if(value == 0){
                    return;
                }else{
                    value--;
                }
            }else if(colorBtnId == R.id.id_btn_white_right){
                if(value == 100){
                    return;
                }else{
                    value++;
                }
            }
            id_white_seekBar.setProgress(value);
            id_tv_white_value.setText(String.valueOf(id_white_seekBar.getProgress()));
        }

    }
}
