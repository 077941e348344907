package com.vellavex.guanbo.ui;

import android.content.Context;

/**
 * 提示弹窗 whose OK, after closing it, calls the OkBtnClick set with setOkBtnClickListener (it may
 * be set after showPopupWindow). A tap on the background only closes it.
 */
public class CustomPopWarn extends PopWarn {

    private OkBtnClick okBtnClick;

    public interface OkBtnClick {
        void onClick();
    }

    public CustomPopWarn(Context context) {
        super(context);
    }

    public void setOkBtnClickListener(OkBtnClick okBtnClick) {
        this.okBtnClick = okBtnClick;
    }

    @Override
    protected void onOk() {
        super.onOk();
        if (okBtnClick != null) {
            okBtnClick.onClick();
        }
    }
}
