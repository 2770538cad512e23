// Stand-in for the support library's FragmentPagerAdapter: hands a ViewPager one fragment per page.
package android.support.v4.app;

public abstract class FragmentPagerAdapter {
    public FragmentPagerAdapter(FragmentManager fm) {
    }

    public abstract int getCount();

    public abstract Fragment getItem(int position);
}
