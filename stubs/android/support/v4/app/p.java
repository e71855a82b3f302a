package android.support.v4.app;

/**
 * Stand-in bridge to the support library's FragmentPagerAdapter under the short name that
 * MainActivity's pager adapter extends.
 */
public abstract class p extends FragmentPagerAdapter {

    public p(FragmentManager fm) {
        super(fm);
    }
}
