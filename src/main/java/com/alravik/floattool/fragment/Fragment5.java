/*
 * A banner page that reuses Fragment2's image view, overriding only the drawable with the fifth
 * and last banner.
 */
package com.alravik.floattool.fragment;

import com.assistive.quicktouch.R;

public class Fragment5 extends Fragment2 {

    public static Fragment5 newInstance() {
        return new Fragment5();
    }

    @Override
    protected int getBannerId() {
        return R.drawable.banner_5;
    }
}
