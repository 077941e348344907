package com.vellavex.guanbo.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 文字滚轮选择器: a vertical wheel of texts with the selected row in the middle. Dragging moves the
 * selection one row per row height; when the finger lifts on a new row it is reported to the listener.
 */
public class Picker2View extends View {

    /** Rows visible at once. */
    private static final int ROWS = 5;

    protected List<String> dataList = new ArrayList<>();
    protected int currentSelected;
    /** Drag offset of the rows, in pixels. */
    private float moveLen;
    private float lastY;
    private int downSelected;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private onSelectListener mSelectListener;

    public interface onSelectListener {
        void onSelect(String text);
    }

    public Picker2View(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnSelectListener(onSelectListener listener) {
        mSelectListener = listener;
    }

    /**
     * Shows the list with the given index selected (kept inside the list); does not call the listener.
     */
    public void setData(List<String> datas, int selected) {
        dataList = datas == null ? new ArrayList<String>() : datas;
        currentSelected = Math.max(0, Math.min(selected, dataList.size() - 1));
        moveLen = 0;
        invalidate();
    }

    /** Tells the listener the selected text. */
    protected void performSelect() {
        if (mSelectListener != null && !dataList.isEmpty()) {
            mSelectListener.onSelect(dataList.get(currentSelected));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float rowHeight = getHeight() / (float) ROWS;
        float centerY = getHeight() / 2f;
        for (int i = 0; i < dataList.size(); i++) {
            float y = centerY + (i - currentSelected) * rowHeight + moveLen;
            if (y < -rowHeight || y > getHeight() + rowHeight) {
                continue;
            }
            // Rows get smaller and paler away from the middle.
            float d = Math.min(1f, Math.abs(y - centerY) / centerY);
            paint.setTextSize(rowHeight * 0.55f * (1 - 0.4f * d));
            paint.setColor(Color.argb((int) (255 * (1 - 0.7f * d)), 0x33, 0x33, 0x33));
            Paint.FontMetrics fm = paint.getFontMetrics();
            canvas.drawText(dataList.get(i), getWidth() / 2f, y - (fm.ascent + fm.descent) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float rowHeight = getHeight() / (float) ROWS;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                downSelected = currentSelected;
                break;
            case MotionEvent.ACTION_MOVE:
                moveLen += event.getY() - lastY;
                lastY = event.getY();
                // Every half row dragged past the middle moves the selection by one row.
                while (moveLen > rowHeight / 2 && currentSelected > 0) {
                    currentSelected--;
                    moveLen -= rowHeight;
                }
                while (moveLen < -rowHeight / 2 && currentSelected < dataList.size() - 1) {
                    currentSelected++;
                    moveLen += rowHeight;
                }
                moveLen = Math.max(-rowHeight / 2, Math.min(rowHeight / 2, moveLen));
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                moveLen = 0;
                invalidate();
                if (currentSelected != downSelected) {
                    performSelect();
                }
                break;
        }
        return true;
    }
}
