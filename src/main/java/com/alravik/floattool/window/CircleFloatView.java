/*
 * A round floating button placed on the right edge at 60% of the screen height. A tap calls
 * removeView(5) and then showView(4) on the floating window manager singleton. On rotation it
 * returns to the right edge at the same relative height.
 */
package com.alravik.floattool.window;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;

import com.assistive.quicktouch.R;
import com.alravik.floattool.util.ScreenUtil;

public class CircleFloatView extends FloatView {
    public CircleFloatView(Context context) {
        this(context, null);
    }

    public CircleFloatView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleFloatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // With a 2000-pixel-high screen this starts the view at y = 1200, while x was already set
        // to the right edge by the base constructor.
        layoutParams.y = (int) (ScreenUtil.getScreenHeight() * 0.6f);

        setLayoutParams(layoutParams);

        logoView.setBackgroundResource(R.drawable.shape_cirlce_float);
        logoView.setTextColor(getResources().getColor(R.color.white));
    }

    @Override
    public void onFloatClick() {
        super.onFloatClick();
        FloatWindowManager.getInstance().removeView(5);
        FloatWindowManager.getInstance().showView(4);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Both orientations use the same target, read again after rotation so the new screen
            // width and height apply.
            moveTo(ScreenUtil.getScreenWidth() - getMeasuredWidth(),
                    (int) (ScreenUtil.getScreenHeight() * 0.6f));
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            moveTo(ScreenUtil.getScreenWidth() - getMeasuredWidth(),
                    (int) (ScreenUtil.getScreenHeight() * 0.6f));
        }
    }
}
