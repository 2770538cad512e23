/*
 * A clickable frame layout that turns a Back key press into a click on itself, so one click
 * handler serves both touch and Back.
 */
package com.alravik.floattool.window;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.assistive.quicktouch.R;

public class MaskView extends FrameLayout {
    public MaskView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);

        setOnKeyListener(new OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean consumed = false;
                // Only the key-down of Back triggers the click and is consumed, while other keys
                // and every key-up return false.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        default:
                            break;
                        case KeyEvent.KEYCODE_BACK:
                            MaskView.this.performClick();
                            consumed = true;
                    }
                }
                return consumed;
            }
        });
    }

    /**
     * The constructor does not call this, so the dark background appears only when a caller asks
     * for it.
     */
    protected void setMaskBackground() {
        setBackgroundColor(getResources().getColor(R.color.mask_black));
    }

}
