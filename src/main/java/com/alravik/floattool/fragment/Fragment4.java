/*
 * A banner page that reuses Fragment2's image view, overriding only the drawable with the fourth
 * banner.
 */
package com.alravik.floattool.fragment;

import com.assistive.quicktouch.R;

public class Fragment4 extends Fragment2 {

    public static Fragment4 newInstance() {
        return new Fragment4();
    }

    @Override
    protected int getBannerId() {
        return R.drawable.banner_4;
    }
}
