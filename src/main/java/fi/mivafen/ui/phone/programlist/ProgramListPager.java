/*
 * Shows the pages in a support ViewPager with wrap-around scrolling, with positions translated
 * through InfiniteScrollIndexMapping. Item index i lives at pager position i + 1, and the pager
 * starts at position 1. Whenever scrolling settles, the current position is moved to its wrapped
 * equivalent. While the page-change listener reports a non-idle state, each scroll is passed on as
 * a real item index plus a fraction. scrollToItemAndOffset lets another view drive the pager. It
 * handles a jump across the wrap seam by stepping one position and posting the wrap for later.
 */
package fi.mivafen.ui.phone.programlist;

import android.app.Activity;
import android.support.v4.view.ViewPager;

import fi.mivafen.ui.shared.IdSequence;
import fi.mivafen.ui.shared.scroll.OnScrollOffsetListener;

final class ProgramListPager extends ViewPager {
  final InfiniteScrollIndexMapping indexMapping;
  final ProgramListPagerAdapter adapter;
  private final ScrollStateListener scrollStateListener;
  OnScrollOffsetListener onScrollOffsetListener;
  /**
   * The position whose page sits at scroll offset 0: support-v4's ViewPager lays each page out at
   * its position times the page width, so that is position 0.
   */
  int zeroOffsetItemIndex = 0;
  
  public ProgramListPager(Activity ctx, ProgramListPageDataAdapter dataAdapter) {
    super(ctx);
    setId(IdSequence.get());
    
    indexMapping = new InfiniteScrollIndexMapping(dataAdapter.count());
    
    adapter = new ProgramListPagerAdapter(ctx, dataAdapter, indexMapping);
    setAdapter(adapter);
    // Position 1 is item 0, matching the item + 1 rule in scrollToItemAndOffset.
    setCurrentItem(1, false); //with no animation

    scrollStateListener = new ScrollStateListener();
    setOnPageChangeListener(scrollStateListener);
  }
  
  @Override
  public void onPageScrolled(int position, float offsetFraction, int offsetPixels) {
    super.onPageScrolled(position, offsetFraction, offsetPixels);
    // The listener is told only while the pager is scrolling, and the position is first mapped to
    // a real item index.
    if (onScrollOffsetListener != null && scrollStateListener.isScrolling()) {
      position = indexMapping.infinitePositionToRealItemIndex(position);
      onScrollOffsetListener.onScroll(position, offsetFraction);
    }
  }
  
  public void scrollToItemAndOffset(int itemIndex, float offsetFraction) {
    int nextPosition = itemIndex + 1;
    int currPosition = getCurrentItem();
    int width = getWidth();

    // Example: width 480, item 2, offset 0.5 and zeroOffsetItemIndex 0 give 480 * 3.5 = 1680.
    int offsetPixels = //weird arithmetic because nextPosition & offset are added up...
      (int) (width * (nextPosition + offsetFraction)) - zeroOffsetItemIndex * width;
    
    // A jump from the second-to-last position to item 0 steps forward one position, and a jump
    // from item 0's position to the second-to-last steps back one. The seam is crossed as a single
    // page step, and the post then wraps the result.
    if (offsetFraction == 0 && currPosition == indexMapping.lastPosition - 1 && nextPosition == 1)
      postWrapCurrentItem(currPosition + 1);
    else if (offsetFraction == 0 && currPosition == 1 && nextPosition == indexMapping.lastPosition - 1)
      postWrapCurrentItem(currPosition - 1);
    else {
      // Otherwise the pager switches page without animation and is then placed at the exact pixel
      // offset.
      if (currPosition != nextPosition)
        setCurrentItem(nextPosition, false);
      scrollTo(offsetPixels, getScrollY());
    }
  }
  
  private void postWrapCurrentItem(final int position) {
    setCurrentItem(position, false);
    // The wrap to the in-range equivalent runs on a later pass of the UI thread's message queue,
    // after the step above has been applied.
    post(new Runnable() {
      public void run() {
        setCurrentItem(indexMapping.wrapPosition(position), false);
      }
    });
  }
  
  private final class ScrollStateListener extends ViewPager.SimpleOnPageChangeListener {
    int state = ViewPager.SCROLL_STATE_IDLE;
    
    @Override
    public void onPageScrollStateChanged(int state) {
      this.state = state;

      // Once scrolling stops, any position outside the mapping's normal range is swapped, without
      // animation, for its wrapped equivalent.
      if (state == ViewPager.SCROLL_STATE_IDLE) {
        int current = getCurrentItem();
        int newIndex = indexMapping.wrapPosition(current);
        if (current != newIndex)
          setCurrentItem(newIndex, false);
      }
    }
    
    boolean isScrolling() {
      return state != ViewPager.SCROLL_STATE_IDLE;
    }
  }
  
}
