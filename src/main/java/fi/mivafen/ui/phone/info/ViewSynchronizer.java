/*
 * Base page-change listener whose scroll callbacks are final no-ops, so subclasses implement only
 * onPageSelected.
 */
package fi.mivafen.ui.phone.info;

import android.support.v4.view.ViewPager;

final class ViewSynchronizer {
  public static abstract class SimplePageChangeListener implements ViewPager.OnPageChangeListener {
    @Override public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { /* ignored */ }
    @Override public final void onPageScrollStateChanged(int state) { /* ignored */ }
  }
}
