// Stand-in for the support library's ViewPager: shows the current page's fragment view, moves one
// page on a horizontal swipe and tells its listeners which page is selected.
package android.support.v4.view;

import android.content.Context;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class ViewPager extends FrameLayout {
    private final List<OnPageChangeListener> listeners = new ArrayList<>();
    private FragmentPagerAdapter adapter;
    private int currentItem;
    private float downX;

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(FragmentPagerAdapter adapter) {
        this.adapter = adapter;
        currentItem = 0;
        showPage();
    }

    public void addOnPageChangeListener(OnPageChangeListener listener) {
        listeners.add(listener);
    }

    private void showPage() {
        removeAllViews();
        addView(adapter.getItem(currentItem).onCreateView(LayoutInflater.from(getContext()), this, null));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            swipe(event.getX() - downX);
        }
        return true;
    }

    /**
     * A swipe to the left shows the next page, one to the right the previous one.
     */
    private void swipe(float dx) {
        if (adapter == null || Math.abs(dx) <= ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
            return;
        }
        int page = Math.max(0, Math.min(adapter.getCount() - 1, currentItem + (dx < 0 ? 1 : -1)));
        if (page != currentItem) {
            currentItem = page;
            showPage();
            // Listeners only ever get onPageSelected in this stub; onPageScrolled and
            // onPageScrollStateChanged are never called, unlike the library's ViewPager, which
            // reports dragging and settling through them.
            for (OnPageChangeListener listener : listeners) {
                listener.onPageSelected(page);
            }
        }
    }

    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }
}
