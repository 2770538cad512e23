// Stand-in for the support library's FragmentManager: the activity's handle that pager adapters take.
package android.support.v4.app;

public class FragmentManager {
}
