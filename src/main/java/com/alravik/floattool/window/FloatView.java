/*
 * Base for draggable overlay buttons drawn in their own window through WindowManager. The
 * constructor builds the window parameters and pins the view to the right edge. Touch handling
 * tells a tap from a drag: a drag moves the window with the finger and slides it to the nearer
 * side on release, while a tap goes to onFloatClick for subclasses. Position lives only in
 * layoutParams, which moveTo and the edge animation both write. A delayed runnable fades the view
 * to half opacity three seconds after a touch ends.
 */
package com.alravik.floattool.window;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.assistive.quicktouch.R;
import com.alravik.floattool.util.FloatParamsFactory;
import com.alravik.floattool.util.ScreenUtil;
import com.alravik.floattool.util.UmengEventLogger;

public abstract class FloatView extends RelativeLayout {

    protected Context context;
    protected WindowManager windowManager;
    protected WindowManager.LayoutParams layoutParams;

    protected TextView logoView;

    /**
     * Squared slop lets the move check compare squared distance without a square root.
     */
    protected int touchSlopSquared;

    /**
     * True from a press until the finger moves past the slop, and it decides between tap and drag
     * on release.
     */
    protected boolean maybeClick;
    protected int downRawX;             //手指按下时的标记
    protected int downRawY;
    protected int floatStartX;
    protected int floatStartY;

    public FloatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.float_view, this);

        logoView = (TextView) findViewById(R.id.float_logo);

        // 获取WindowManager
        windowManager = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
        layoutParams = new WindowManager.LayoutParams();
        layoutParams.type = FloatParamsFactory.getInstance().getWindowType();
        layoutParams.format = PixelFormat.RGBA_8888;
        // Not focusable and not touch-modal, so touches outside the view and key input go to the
        // windows behind it.
        layoutParams.flags =
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                        WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS |
                        WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        // Measuring with unspecified specs before the view is attached gives a measured width, so
        // x can place the view flush with the right edge.
        measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        layoutParams.x = ScreenUtil.getScreenWidth() - getMeasuredWidth();

        ViewConfiguration viewConfiguration = ViewConfiguration.get(this.getContext());
        int touchSlop = viewConfiguration.getScaledTouchSlop();
        touchSlopSquared = touchSlop * touchSlop;
    }

    private void animateToEdge() {
        // Chooses the side by comparing the view's left edge with the screen middle. With a
        // 1080-pixel screen and a 120-pixel view, x = 600 is past 540 and goes to 960, while x =
        // 500 goes to 0.
        int dest = 0;
        if (layoutParams.x > ScreenUtil.getScreenWidth() / 2) {
            dest = ScreenUtil.getScreenWidth() - this.getMeasuredWidth();
        }

        ValueAnimator valueAnimator = ValueAnimator.ofInt(layoutParams.x, dest);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int curValue = (Integer) animation.getAnimatedValue();
                layoutParams.x = curValue;
                windowManager.updateViewLayout(FloatView.this, layoutParams);
            }
        });
        valueAnimator.setDuration(180);
        valueAnimator.setInterpolator(new AccelerateInterpolator());
        valueAnimator.start();
    }

    public void onFloatClick() {
    }

    protected void moveTo(float x, float y) {
        if (x < 0) x = 0;
        // Clamps y between 28 dp from the top and the screen bottom minus the measured height, and
        // x between 0 and the screen width minus the laid-out width.
        if (y < ScreenUtil.dpToPx(28f)) y = ScreenUtil.dpToPx(28f);
        if (y > ScreenUtil.getScreenHeight() - getMeasuredHeight()) y = ScreenUtil.getScreenHeight() - getMeasuredHeight();

        int screenWidth = ScreenUtil.getScreenWidth() - getWidth();
        x = x > screenWidth ? screenWidth : x;
        // x and y are stored before the update, and any exception from updateViewLayout is
        // dropped, so layoutParams can hold a position the window does not show.
        try {
            layoutParams.x = (int) x;
            layoutParams.y = (int) y;
            windowManager.updateViewLayout(this, layoutParams);
        } catch (Exception e) {
        }
    }

    public int getFloatViewX() {
        return layoutParams.x;
    }

    public int getFloatViewY() {
        return layoutParams.y;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        setIdelState(true);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            moveTo(ScreenUtil.getScreenWidth() - getMeasuredWidth(),
                    (int) (ScreenUtil.getScreenHeight() * 0.6f));
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            moveTo(ScreenUtil.getScreenWidth() - getMeasuredWidth(),
                    (int) (ScreenUtil.getScreenHeight() * 0.6f));
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        setIdelState(false);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int rawX = (int) event.getRawX();
        int rawY = (int) event.getRawY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The gesture is a click until movement passes the slop.
                maybeClick = true;
                downRawX = rawX;
                downRawY = rawY;
                floatStartX = layoutParams.x;
                floatStartY = layoutParams.y;
                // Cancels the pending fade and brings the view back to full opacity while it is
                // touched.
                setIdelState(false);
                setAlpha(1);
                break;
            case MotionEvent.ACTION_MOVE:
                if (maybeClick) {
                    int dx = rawX - downRawX;
                    int dy = rawY - downRawY;
                    // With a slop of 8 pixels the limit is 64. A move of (5, 6) gives 61 and stays
                    // a tap, while (6, 6) gives 72 and starts a drag that lasts for the rest of
                    // the gesture.
                    if (dx * dx + dy * dy > touchSlopSquared) {
                        maybeClick = false;
                    }
                }
                if (!maybeClick) {
                    // The start position plus the finger's offset.
                    moveTo(floatStartX + rawX - downRawX, floatStartY + rawY - downRawY);
                }
                break;
            case MotionEvent.ACTION_UP:
                // a tap without dragging counts as a click
                if (maybeClick) {
                    onFloatClick();
                    UmengEventLogger.trackEvent(UmengEventLogger.floatClickEvent);
                } else {
                    // A released drag slides to the nearer edge instead of staying where the
                    // finger left it.
                    animateToEdge();
                }
                maybeClick = false;
                setIdelState(true);
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture never counts as a click, but a drag still snaps to an edge.
                if (!maybeClick) {
                    animateToEdge();
                }
                maybeClick = false;
                setIdelState(true);
                break;

            default:
                break;
        }
        return true;
    }

    public void setFloatText(String text) {
        if (!TextUtils.isEmpty(text)) {
            // Keeps only the first character, so "Hello" shows as "H", and null or empty text
            // clears the label.
            if (text != null && text.length() > 1) {
                text = text.substring(0, 1);
            }
            logoView.setText(text);
        } else {
            logoView.setText("");
        }
    }

    public void setFloatTextEllip(String text) {
        logoView.setText(text);
    }

    public Runnable idleRunnable = new Runnable() {
        @Override
        public void run() {
            // A view already made fully transparent stays at zero instead of coming back to half
            // opacity.
            if (getAlpha() != 0) {
                setAlpha(0.5f);
            }
        }
    };

    public void setIdelState(boolean isIdle) {
        if (isIdle) {
            // Each call with true queues another run three seconds later, and false removes every
            // queued run.
            postDelayed(idleRunnable, 3000);
        } else {
            removeCallbacks(idleRunnable);
        }
    }
}
