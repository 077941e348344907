/*
 * Builds a title bar from R.layout.layout_title and the tl_text, tl_text_color, tl_icon and
 * tl_background attributes, defaulting to white text, the back icon and a black background. A
 * click on the back area marks the icon selected and then either finishes the host activity or
 * starts MainActivity, depending on isFinish, which finish(boolean) sets. Only the attribute
 * constructor inflates the layout.
 */
package com.vellavex.guanbo.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vellavex.guanbo.R;
import com.vellavex.guanbo.activity.MainActivity;
import com.zhy.autolayout.AutoRelativeLayout;

public class TitleLayout extends AutoRelativeLayout {

    private TextView tv_title;

    private RelativeLayout rl_back;
    private RelativeLayout rl_layout;

    /**
     * true by default, so the back area closes the current screen.
     */
    private boolean isFinish = true;

    public TitleLayout(Context context) {
        // Inflates nothing, so tv_title and rl_back stay null; the setters below rely on the
        // attribute constructor.
        super(context);
    }

    public TitleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_title, this); //将头部中的按钮绑定点击事件
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        rl_layout = (RelativeLayout) findViewById(R.id.rl_layout);
        tv_title = (TextView) findViewById(R.id.tv_title);
        final ImageView imageView = (ImageView) findViewById(R.id.iv_back);

        rl_back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                imageView.setSelected(true);
                // Casting getContext() to Activity assumes the view sits directly in an Activity;
                // in the else branch, the current screen stays open beneath MainActivity.
                if (isFinish) {
                    ((Activity) getContext()).finish();
                } else {
                    ((Activity) getContext()).startActivity(
                            new Intent(MyApplication.getContext(), MainActivity.class));
                }
            }
        });

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TitleLayout);
        String text = ta.getString(R.styleable.TitleLayout_tl_text);
        // getResourceId returns the given default when the attribute is absent from the XML.
        int color = ta.getResourceId(R.styleable.TitleLayout_tl_text_color, R.color.white);
        int icon = ta.getResourceId(R.styleable.TitleLayout_tl_icon, R.drawable.icon_back);
        int drawable =
                ta.getResourceId(R.styleable.TitleLayout_tl_background, R.color.black);

        // Called after all four reads, since recycle returns the array for reuse.
        ta.recycle();
        tv_title.setText(text);
        tv_title.setTextColor(getResources().getColor(color));
        imageView.setImageResource(icon);
        rl_layout.setBackgroundResource(drawable);
    }

    public void setBackInVisible() {
        // INVISIBLE keeps the back area's space, so the title does not shift.
        rl_back.setVisibility(INVISIBLE);
    }

    public void setText(String text) {
        tv_title.setText(text);
    }

    /**
     * Passing false makes the back area start MainActivity instead of finishing.
     */
    public void finish(boolean finish) {
        this.isFinish = finish;
    }
}
