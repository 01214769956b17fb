// Stand-in for AigeStudio's WheelPicker (com.aigestudio.wheelpicker), written for this project:
// that library is not served by Maven Central. Only the members this app uses are here.
package com.aigestudio.wheelpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of items with the current one in the middle row. Dragging moves the wheel by
 * whole rows and tapping a row above or below the middle moves one step; when the current item
 * changes that way the OnItemSelectedListener is told. setSelectedItemPosition moves the wheel
 * without telling the listener.
 */
public class WheelPicker extends View {

    public interface OnItemSelectedListener {
        void onItemSelected(WheelPicker picker, Object data, int position);
    }

    private static final int VISIBLE_ROWS = 5;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int rowHeight;
    private final int touchSlop;
    private List<?> data = new ArrayList<>();
    private int currentItemPosition;
    private OnItemSelectedListener onItemSelectedListener;
    private float downY;
    private float dragOffset;
    private boolean dragged;

    public WheelPicker(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
                getResources().getDisplayMetrics());
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);
        rowHeight = (int) (textSize * 2);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** Replaces the items; the current position is kept, or moved onto the last item. */
    public void setData(List data) {
        this.data = data;
        currentItemPosition = clamp(currentItemPosition);
        requestLayout();
        invalidate();
    }

    public void setSelectedItemPosition(int position) {
        currentItemPosition = clamp(position);
        invalidate();
    }

    public int getCurrentItemPosition() {
        return currentItemPosition;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.onItemSelectedListener = listener;
    }

    private int clamp(int position) {
        return Math.max(0, Math.min(data.size() - 1, position));
    }

    /** Moves to position and tells the listener if that changed the current item. */
    private void moveTo(int position) {
        int target = clamp(position);
        if (target != currentItemPosition && !data.isEmpty()) {
            currentItemPosition = target;
            if (onItemSelectedListener != null) {
                onItemSelectedListener.onItemSelected(this, data.get(target), target);
            }
        }
        invalidate();
    }

    @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float widest = 0;
        for (Object item : data) widest = Math.max(widest, paint.measureText(String.valueOf(item)));
        int width = (int) widest + rowHeight + getPaddingLeft() + getPaddingRight();
        int height = rowHeight * VISIBLE_ROWS + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override protected void onDraw(Canvas canvas) {
        float centerX = (getWidth() + getPaddingLeft() - getPaddingRight()) / 2f;
        float centerY = (getHeight() + getPaddingTop() - getPaddingBottom()) / 2f + dragOffset;
        float baseline = -(paint.ascent() + paint.descent()) / 2f;
        int half = VISIBLE_ROWS / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int position = currentItemPosition + i;
            if (position < 0 || position >= data.size()) continue;
            float y = centerY + i * rowHeight;
            paint.setColor(i == 0 && dragOffset == 0 ? Color.BLACK : Color.GRAY);
            canvas.drawText(String.valueOf(data.get(position)), centerX, y + baseline, paint);
        }
    }

    @Override public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                downY = event.getY();
                dragged = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(event.getY() - downY) > touchSlop) dragged = true;
                if (dragged) {
                    dragOffset = event.getY() - downY;
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                int steps;
                if (dragged) {
                    // Dragging down shows earlier items.
                    steps = Math.round(-(event.getY() - downY) / rowHeight);
                } else {
                    float fromCenter = event.getY() - (getHeight() + getPaddingTop() - getPaddingBottom()) / 2f;
                    steps = Math.abs(fromCenter) < rowHeight / 2f ? 0 : (fromCenter < 0 ? -1 : 1);
                    performClick();
                }
                dragOffset = 0;
                moveTo(currentItemPosition + steps);
                return true;
            case MotionEvent.ACTION_CANCEL:
                dragOffset = 0;
                invalidate();
                return true;
        }
        return super.onTouchEvent(event);
    }
}
