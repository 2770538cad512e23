/*
 * A frame layout that inflates a pager with left and right arrow images and fills it with four
 * fragments. The pager reads its pages through an inner adapter backed by the shared fragments
 * list. A page listener shows or hides the arrows so that neither points past an end. Building the
 * pager needs the hosting context to be an AppCompatActivity, because its support fragment manager
 * hosts the pages.
 */
package com.alravik.floattool.window;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.assistive.quicktouch.R;
import com.alravik.floattool.fragment.Fragment2;
import com.alravik.floattool.fragment.Fragment3;
import com.alravik.floattool.fragment.Fragment4;
import com.alravik.floattool.fragment.Fragment5;
import com.alravik.floattool.util.ResourceHelper;

import java.util.ArrayList;
import java.util.List;

public class BannerView extends FrameLayout {

    /**
     * Page source for the adapter, so the count and order of pages come straight from this list.
     */
    List<Fragment> fragments = new ArrayList<>();
    private ViewPager viewPager;
    private ImageView leftArrow;
    private ImageView rightArrow;


    public BannerView(Context context) {
        this(context, null);
    }

    public BannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Views are looked up right after inflation, so the layout must contain the three ids used
        // below.
        LayoutInflater.from(context).inflate(R.layout.view_main_banner, this);

        viewPager = (ViewPager) findViewById(R.id.banner_vp);
        leftArrow = (ImageView) findViewById(R.id.banner_left);
        rightArrow = (ImageView) findViewById(R.id.banner_right);

        setupBanner();
    }

    private void setupBanner() {
        fragments.clear();
        for (int i = 1; i < 6; i++) {
            ImageView imageView = new ImageView(getContext());
            imageView.setBackgroundResource(ResourceHelper.getDrawableId(getContext(), "banner_" + String.valueOf(i)));
        }
        fragments.add(Fragment2.newInstance());
        fragments.add(Fragment3.newInstance());
        fragments.add(Fragment4.newInstance());
        fragments.add(Fragment5.newInstance());

        // Casting the context throws ClassCastException unless the view was created with an
        // AppCompatActivity as its context.
        viewPager.setAdapter(new BannerPagerAdapter(((AppCompatActivity) getContext()).getSupportFragmentManager()));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The last page is checked before the first, so with a single page, position 0
                // shows only the left arrow. With four pages, position 3 hides the right arrow, 0
                // hides the left, and 1 and 2 show both.
                if (position == (fragments.size() - 1)) {
                    leftArrow.setVisibility(View.VISIBLE);
                    rightArrow.setVisibility(View.GONE);
                } else if (position == 0) {
                    rightArrow.setVisibility(View.VISIBLE);
                    leftArrow.setVisibility(View.GONE);
                } else {
                    leftArrow.setVisibility(View.VISIBLE);
                    rightArrow.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private class BannerPagerAdapter extends FragmentPagerAdapter {

        public BannerPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // Reads the list at call time, so the page count follows whatever the list holds.
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }

}
