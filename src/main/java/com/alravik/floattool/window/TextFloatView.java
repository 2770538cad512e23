/*
 * A floating button showing a saved one-character label at 40% of the screen height. A tap calls
 * hideMainView and then getView(1) on the window manager singleton. Rotation moves it back to the
 * right edge at half the screen height.
 */
package com.alravik.floattool.window;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;

import com.alravik.floattool.util.PrefsHelper;
import com.alravik.floattool.util.ScreenUtil;
import com.alravik.floattool.util.UmengEventLogger;

public class TextFloatView extends FloatView {
    public TextFloatView(Context context) {
        this(context, null);
    }

    public TextFloatView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextFloatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        layoutParams.y = (int) (ScreenUtil.getScreenHeight() * 0.4f);

        setLayoutParams(layoutParams);

        // The stored text passes through setFloatText, so only its first character is shown and a
        // missing value gives an empty label.
        String text = PrefsHelper.getStringPref(context, UmengEventLogger.alertTxtKey);
        setFloatText(text);
    }

    @Override
    public void onFloatClick() {
        super.onFloatClick();
        FloatWindowManager.getInstance().hideMainView();
        FloatWindowManager.getInstance().getView(1);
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
            // Runs after the base class has already moved the view to 60% height, so this second
            // move wins and leaves the view at 50%.
            moveTo(ScreenUtil.getScreenWidth() - getMeasuredWidth(),
                    (int) (ScreenUtil.getScreenHeight() * 0.5f));
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            moveTo(ScreenUtil.getScreenWidth() - getMeasuredWidth(),
                    (int) (ScreenUtil.getScreenHeight() * 0.5f));
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        setIdelState(false);
    }

}
