package com.alravik.floattool.weight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.assistive.quicktouch.R;

/**
 * Vertical slider of the control center: the filled part grows from the bottom, progress runs
 * from 0 at the bottom to 1 at the top, and the icon stands at its foot.
 */
public class CustomSeekBarV extends View {
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    /**
     * Touch input is clamped to 0..1, but setProgress takes its value as given.
     */
    private float progress;
    private Drawable icon;
    private SeekBarListener listener;

    public CustomSeekBarV(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setColor(getResources().getColor(R.color.seek_track));
        fillPaint.setColor(getResources().getColor(R.color.seek_fill));
    }

    public void setListener(SeekBarListener listener) {
        this.listener = listener;
    }

    /**
     * Shows the progress without telling the listener.
     */
    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    public void setImgBg(int resId) {
        icon = getResources().getDrawable(resId);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The corner radius is a quarter of the width: a 40 px wide bar gets 10 px corners.
        float radius = getWidth() / 4f;
        rect.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(rect, radius, radius, trackPaint);
        // Top of the fill: progress 0.25 on a 200 px bar gives top 150, so the lower 50 px are
        // filled.
        rect.top = getHeight() * (1 - progress);
        canvas.drawRoundRect(rect, radius, radius, fillPaint);
        if (icon != null) {
            // The icon is half the width, centred, with the same margin below: a width of 40 gives
            // a 20 px icon 10 px from the sides and the bottom.
            int size = getWidth() / 2;
            int left = (getWidth() - size) / 2;
            icon.setBounds(left, getHeight() - left - size, left + size, getHeight() - left);
            icon.draw(canvas);
        }
    }

    /**
     * The listener hears once when a touch starts, then the progress at the finger's height.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN && listener != null) {
            listener.onTouched();
        }
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            // A finger at y 50 on a 200 px bar gives 0.75; points above or below the bar clamp to
            // 1 or 0.
            setProgress(Math.max(0f, Math.min(1f, 1f - event.getY() / getHeight())));
            if (listener != null) {
                listener.onProgressChanged(progress);
            }
        }
        // Every event is consumed, so MOVE events keep coming after DOWN.
        return true;
    }

    public interface SeekBarListener {
        void onTouched();

        void onProgressChanged(float progress);
    }
}
