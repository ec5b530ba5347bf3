/*
 * Maps positions in a list padded with one extra item at each end onto real item indices, for a
 * looping scroller.
 */
package fi.mivafen.ui.phone.programlist;

final class InfiniteScrollIndexMapping {
    public final int realItemCount;
    public final int infiniteScrollItemCount;
    public final int lastPosition;

    public InfiniteScrollIndexMapping(int itemCount) {
        this.realItemCount = itemCount;
        this.infiniteScrollItemCount = realItemCount + 2;
        this.lastPosition = infiniteScrollItemCount - 1;
    }

    public final int infinitePositionToRealItemIndex(int position) {
        // With 3 items, positions 0 to 4 map to 2, 0, 1, 2, 0.
        return position == 0 ? realItemCount - 1 : position == lastPosition ? 0 : position - 1;
    }

    public final int wrapPosition(int position) {
        if (position == 0) {
            // Moves from a padded end to the real copy: with 3 items, 0 becomes 3 and 4 becomes 1.
            return infiniteScrollItemCount - 2;
        } else if (position == lastPosition) {
            return 1;
        } else {
            return position;
        }
    }
}
