/*
 * Shows a resend countdown on a TextView. startTime replaces any running CountDownTimer with one
 * that ticks each second and writes the whole seconds left; when it finishes, it calls the
 * optional listener. The caller must disable the TextView first, because a tick that finds it
 * enabled cancels the timer, and then the listener is not called.
 */
package com.vellavex.guanbo.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 获取验证码倒计时：每秒把剩余秒数显示在TextView上，结束时回调；
 * 调用者计时时禁用TextView，重新启用即放弃倒计时
 */
public class TimeCountUtil {
    private TextView textView;
    private CountDownTimer timer;
    private OnTimeFinishListener onTimeFinishListener;

    public TimeCountUtil(TextView textView) {
        this.textView = textView;
    }

    public void setOnTimeFinishListener(OnTimeFinishListener onTimeFinishListener) {
        this.onTimeFinishListener = onTimeFinishListener;
    }

    /**
     * 开始倒计时，正在计时则重新开始
     *
     * @param second 秒数
     */
    public void startTime(int second) {
        if (timer != null) {
            timer.cancel();
        }
        // 1000L makes the product a long, so a large second count cannot overflow int; 60 gives
        // 60000 ms.
        timer = new CountDownTimer(second * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (textView.isEnabled()) {
                    cancel();
                    return;
                }
                // Rounds up, so any part of a second left counts as a full second: 59001 ms left
                // gives (59001 + 999) / 1000 = 60.
                textView.setText((millisUntilFinished + 999) / 1000 + "秒后重新获取");
            }

            @Override
            public void onFinish() {
                if (onTimeFinishListener != null) {
                    onTimeFinishListener.onTimeFinish();
                }
            }
        };
        timer.start();
    }

    public interface OnTimeFinishListener {
        void onTimeFinish();
    }
}
