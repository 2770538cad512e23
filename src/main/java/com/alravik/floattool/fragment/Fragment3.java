/*
 * A banner page that keeps Fragment2's cropped image view and only swaps in the third banner
 * drawable.
 */
package com.alravik.floattool.fragment;

import com.assistive.quicktouch.R;

public class Fragment3 extends Fragment2 {

    public static Fragment3 newInstance() {
        return new Fragment3();
    }

    @Override
    protected int getBannerId() {
        return R.drawable.banner_3;
    }
}
