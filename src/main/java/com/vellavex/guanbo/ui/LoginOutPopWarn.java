/*
 * Shows a full-screen popup that displays a caller-supplied message with an OK button. OK closes
 * the popup and opens LoginActivity, while tapping the bound root layout only closes it. The
 * layout is inflated and bound with ButterKnife on the first showPopupWindow call, so the
 * annotated fields and onClick depend on that call having run.
 */
package com.vellavex.guanbo.ui;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.vellavex.guanbo.R;
import com.vellavex.guanbo.activity.LoginActivity;
import com.zhy.autolayout.AutoRelativeLayout;

public class LoginOutPopWarn {
    @BindView(R.id.bt_ok)
    Button btOk;
    @BindView(R.id.pop_layout)
    AutoRelativeLayout popLayout;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    EditText edInputText;
    private Context context;
    private PopupWindow popWindow;
    private LayoutInflater layoutInflater;


    /**
     * Only caches the inflater and context; nothing is inflated here, so the bound fields stay
     * null until showPopupWindow is first called.
     */
    public LoginOutPopWarn(Context context) {
        layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
    }

    public void showPopupWindow(View view, String message) {
        // The popup and its bindings are created once per instance; later calls reuse them and
        // only replace the title text before showing again.
        if (popWindow == null) {
            View contentView = layoutInflater.inflate(R.layout.pop_warn, null);
            popWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
            // Binding has to follow inflation and come before tvTitle is used below, otherwise
            // tvTitle would still be null.
            ButterKnife.bind(this, contentView);
        }
        tvTitle.setText(message);
        popWindow.setAnimationStyle(android.R.style.Animation);
        popWindow.setFocusable(true);
        popWindow.setOutsideTouchable(true);
        popWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
    }

    /**
     * Both ids go to this one handler and are told apart by id. It uses popWindow, which exists
     * only after showPopupWindow has run.
     */
    @OnClick({R.id.bt_ok, R.id.pop_layout})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_ok:
                popWindow.dismiss();
                context.startActivity(new Intent(context,LoginActivity.class));
                break;
            case R.id.pop_layout:
                popWindow.dismiss();
                break;
        }
    }

}
