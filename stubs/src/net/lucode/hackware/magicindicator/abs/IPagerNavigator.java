// Stand-in for net.lucode.hackware.magicindicator.abs.IPagerNavigator (MagicIndicator library):
// what a MagicIndicator passes the pager's events to.
package net.lucode.hackware.magicindicator.abs;

public interface IPagerNavigator {

    /** Called once the MagicIndicator has added the navigator. */
    void onAttachToMagicIndicator();

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);
}
