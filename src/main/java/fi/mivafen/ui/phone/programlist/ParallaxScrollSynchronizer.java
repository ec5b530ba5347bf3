/*
 * Links the selector and the pager so that scrolling either one moves the other to the same item
 * index and offset. When a category list is present, the same index is also checked there.
 */
package fi.mivafen.ui.phone.programlist;

import fi.mivafen.ui.shared.scroll.OnScrollOffsetListener;

import javax.annotation.Nullable;

final class ParallaxScrollSynchronizer {
    /**
     * Replaces any scroll listener already set on either view. The category list may be null, and
     * then only the two scrollers are linked.
     */
    static void sync(final ProgramListSelectorView programListSelectorView, final ProgramListPager programListPager, @Nullable final CategoryList categoryList) {
        programListSelectorView.setOnScrollOffsetListener(new OnScrollOffsetListener() {
            @Override
            public void onScroll(int headerIndex, float offset) {
                programListPager.scrollToItemAndOffset(headerIndex, offset);
                if (categoryList != null) {
                    // The header index is used directly as the category row, so both must list the
                    // same items in the same order.
                    categoryList.setItemChecked(headerIndex, true);
                }
            }
        });
        programListPager.onScrollOffsetListener = new OnScrollOffsetListener() {
            @Override
            public void onScroll(int index, float offset) {
                programListSelectorView.scrollToItemAndOffset(index, offset);
                if (categoryList != null) {
                    categoryList.setItemChecked(index, true);
                }
            }
        };
    }
}
