package com.alravik.floattool.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.assistive.quicktouch.R;

/**
 * A page of the start screen's banner that shows its banner image; Fragment3 to Fragment5 show the
 * next ones.
 */
public class Fragment2 extends Fragment {

    public static Fragment2 newInstance() {
        return new Fragment2();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Built in code, with no layout file; the container is not used.
        ImageView imageView = new ImageView(inflater.getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageResource(getBannerId());
        return imageView;
    }

    /**
     * Subclasses override only this; the view setup stays shared.
     */
    protected int getBannerId() {
        return R.drawable.banner_2;
    }
}
