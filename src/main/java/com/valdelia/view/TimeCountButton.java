/*
 * A button that runs a 60-second countdown when startTimer is called. On each tick it shows the
 * remaining seconds on a gray background and stops taking clicks; when the timer finishes or
 * closeTimer is called, it restores its label, orange background and clickability. clickEnable
 * tracks that state so startTimer does not restart a countdown that is already running.
 */
package com.valdelia.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.Button;

import com.example.valdelia.R;

/**
 * 获取验证码倒计时按钮
 */
public class TimeCountButton extends Button {

    private TimeCount timeCount;
    private boolean clickEnable=true;


    public TimeCountButton(Context context) {
        super(context);
        init();
    }

    public TimeCountButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TimeCountButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setText("获取验证码");
        // 60 000 ms in total, with a tick every 1 000 ms.
        timeCount = new TimeCount(60000, 1000);
    }

    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            clickEnable=false;
            setClickable(false);
            // Integer division truncates, e.g. 59 400 ms left shows "59秒".
            setText(millisUntilFinished / 1000 + "秒");
            setBackgroundResource(R.drawable.gray_shap);

        }

        @Override
        public void onFinish() {
            clickEnable=true;
            setText("获取验证码");
            setClickable(true);
            setBackgroundResource(R.drawable.orange_shap);
        }
    }


    /** 开始计时 **/
    public void startTimer(){
        if(timeCount!=null&&clickEnable)
        timeCount.start();
    }

    /** 停止计时并重置 **/
    public void closeTimer(){
        if(timeCount!=null){
            // onFinish is called directly to restore the idle look at once, because cancel alone
            // does not invoke it.
            timeCount.onFinish();
            timeCount.cancel();
        }

    }

    public boolean getClickEnable(){
        return clickEnable;
    }


}
