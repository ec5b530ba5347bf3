/*
 * Presents a horizontal strip that seems to scroll without end, snaps to item edges, and marks one
 * item as selected. The adapter's items are added three times in a row. Positions are folded
 * modulo the width of one copy, so scrolling past either end shows the same item in another copy.
 * A GestureDetector turns touches into moves: drags scroll directly, flings run the Scroller with
 * its end moved onto an item's left edge, and taps or finger lifts snap to an item. computeScroll
 * steps the animation and restores the selection when it stops. onScrollChanged reports the item
 * index and the fraction within it to an optional listener.
 */
package fi.mivafen.ui.shared;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Scroller;

import fi.mivafen.ui.shared.scroll.OnScrollOffsetListener;

public class HorizontalSelectableSnappingInfiniteScrollView extends FrameLayout {

    private final GestureDetector gestures;

    public final Scroller scroller;

    public final LinearLayout content;

    /**
     * These are filled in onLayout and hold the left edge and width in pixels of each item of the
     * first copy. Item i of copy c starts at c times middlePageZeroOffset plus offsets[i].
     */
    private final int itemCount;
    private final int[] offsets, widths;

    /**
     * This flag is true only while scrollToItemAndOffset scrolls, so that a position pushed in
     * from outside is not reported back to the listener.
     */
    private boolean isBeingExternallyScrolled = false;

    /**
     * middlePageZeroOffset is the width of one copy, which is also the scroll x where the middle
     * copy starts. middlePageMaxOffset is the last pixel of the middle copy. For widths 100, 150
     * and 50, offsets are 0, 100 and 250, the zero offset is 300 and the max is 599.
     */
    private int middlePageZeroOffset, middlePageMaxOffset;

    /**
     * Holds -1 while nothing is selected, during a drag or fling. Otherwise it is an index from 0
     * to itemCount-1 into the middle copy.
     */
    public int selectedIndex;

    private OnScrollOffsetListener onScrollOffsetListener;

    public interface DataAdapter {
        View viewFor(int index);

        int numItems();
    }

    public HorizontalSelectableSnappingInfiniteScrollView(Context ctx, DataAdapter dataAdapter) {
        super(ctx);

        setId(IdSequence.get());

        scroller = new Scroller(ctx);

        itemCount = dataAdapter.numItems();
        offsets = new int[itemCount];
        widths = new int[itemCount];

        gestures = new GestureDetector(getContext(), new GestureListener());

        content = new LinearLayout(ctx);
        content.setOrientation(LinearLayout.HORIZONTAL);
        addView(content);

        // three copies of the items: the middle one is the visible page, the outer ones allow wrapping
        for (int ii = 0; ii < itemCount * 3; ii++) {
            // viewFor is asked three times for each index, so it must return a new view each time,
            // because a view can have only one parent.
            content.addView(dataAdapter.viewFor(ii % itemCount));
        }

        // select the first item of the middle strip
        setSelected(0);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // super runs first so the children see the event. The detector runs before the lift check,
        // so a fling started by ACTION_UP leaves the scroller running and skips snapToCurrent. A
        // plain drag ends with the scroller finished, so it snaps.
        boolean result = super.dispatchTouchEvent(event);

        if (isEnabled()) {
            result |= gestures.onTouchEvent(event);

            int action = event.getActionMasked();
            if (scroller.isFinished() && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
                snapToCurrent();
                result |= true;
            }
        }

        return result;
    }

    /*
     * Children are measured with an unspecified width so that the items in the
     * content view keep their natural width instead of being laid out full width.
     */
    @Override
    protected void measureChild(View child, int parentWidthMeasureSpec, int parentHeightMeasureSpec) {
        final ViewGroup.LayoutParams lp = child.getLayoutParams();

        final int childHeightMeasureSpec = getChildMeasureSpec(parentHeightMeasureSpec, 0, lp.height);
        final int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);

        child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
    }

    @Override
    protected void measureChildWithMargins(View child, int parentWidthMeasureSpec, int widthUsed, int parentHeightMeasureSpec, int heightUsed) {
        final MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();

        final int childHeightMeasureSpec = getChildMeasureSpec(parentHeightMeasureSpec, lp.topMargin + lp.bottomMargin + heightUsed, lp.height);
        // This works like measureChild, except that margins and the space already used reduce the
        // height. The width stays unconstrained.
        final int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(lp.leftMargin + lp.rightMargin, MeasureSpec.UNSPECIFIED);

        child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
    }

    /*
     * The widths and offsets of the items of the first copy are cached here when
     * the layout changes, and the view is scrolled to the start of the middle copy.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // The caches are rebuilt only when the frame's bounds change. They rely on the first
        // itemCount children already having their final widths.
        if (changed) {
            for (int ii = 0; ii < widths.length; ii++) {
                widths[ii] = content.getChildAt(ii).getWidth();
                // Each offset is a running sum of the widths before it.
                offsets[ii] = (ii == 0) ? 0 : offsets[ii - 1] + widths[ii - 1];
            }

            middlePageZeroOffset = offsets[offsets.length - 1] + widths[widths.length - 1];
            middlePageMaxOffset = 2 * middlePageZeroOffset - 1;

            // Every such layout resets the view to the start of the middle copy, so item 0 appears
            // at the left edge.
            scrollTo(middlePageZeroOffset, 0);
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            // While the animation runs, each frame's x is folded back into the middle copy before
            // it is applied.
            setScrollX(capScrollX(scroller.getCurrX()));
            postInvalidateOnAnimation();
        } else {
            // When no animation is running, the selection follows the item under the left edge.
            // This restores the selection that flings and drags clear.
            int newSelectedIndex = normalizedItemIndexFromScrollOffset(getScrollX());
            if (newSelectedIndex != selectedIndex) {
                setSelected(newSelectedIndex);
            }
        }
    }

    @Override
    protected void onScrollChanged(int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        super.onScrollChanged(scrollX, scrollY, oldScrollX, oldScrollY);

        if (!isBeingExternallyScrolled && onScrollOffsetListener != null) {
            int currentScrollX = getScrollX();
            int itemIndex = normalizedItemIndexFromScrollOffset(currentScrollX);
            // position within the item as a fraction of its width
            float offset = 1.0f * ((currentScrollX % middlePageZeroOffset) - offsets[itemIndex]) / widths[itemIndex];

            onScrollOffsetListener.onScroll(itemIndex, offset);
        }
    }

    public void setOnScrollOffsetListener(OnScrollOffsetListener l) {
        onScrollOffsetListener = l;
    }

    public final void snapTo(int itemIndex) {
        setSelected(itemIndex % itemCount);

        // itemIndex counts across all copies: the copy is itemIndex / itemCount and the item is
        // the remainder. deltaX is the absolute target, not a distance. For example, with 3 items,
        // index 4 targets 300 + 100 = 400.
        final int start = getScrollX(), deltaX = itemIndex / itemCount * middlePageZeroOffset + offsets[itemIndex % itemCount];

        // Any running animation is stopped first, so the new scroll starts from the current x.
        scroller.forceFinished(true);
        scroller.startScroll(start, 0, deltaX - start, 0);
        postInvalidateOnAnimation();
    }

    protected final void snapToCurrent() {
        // This snaps to the item that contains the left edge, not to the nearest item, so a partly
        // scrolled item slides back to its own start.
        snapTo(itemIndexAtOffset(getScrollX()));
    }

    /**
     * Positions scrollbar to a relative offset of a certain item
     */
    public final void scrollToItemAndOffset(int itemIndex, float offset) {
        // The position always lands in the middle copy. For example, item 1 at fraction 0.5 gives
        // 100 + 300 + 75 = 475.
        int scrollX = offsets[itemIndex] + middlePageZeroOffset + (int) (widths[itemIndex] * offset);

        // scrollTo calls onScrollChanged before it returns, so the flag must wrap only that call
        // to keep the listener silent.
        isBeingExternallyScrolled = true;
        scroller.forceFinished(true);
        scrollTo(scrollX, 0);
        isBeingExternallyScrolled = false;
    }

    private int itemIndexAtOffset(int scrollOffset) {
        // This gives the item's index across all copies. For example, x 420 gives item 1 plus copy
        // 1 times 3 items, which is 4.
        return normalizedItemIndexFromScrollOffset(scrollOffset) + (scrollOffset / middlePageZeroOffset) * itemCount;
    }

    public final int normalizedItemIndexFromScrollOffset(int scrollOffset) {
        // The remainder is taken upwards, so a negative offset lands in the same place of a copy.
        int position = (scrollOffset % middlePageZeroOffset + middlePageZeroOffset) % middlePageZeroOffset;

        // start at 1, because position 0 is position of the first item
        for (int ii = 1; ii < offsets.length; ii++) {
            if (position < offsets[ii]) {
                return ii - 1;
            }
        }

        return offsets.length - 1;
    }

    private int capScrollX(int x) {
        // Inside the middle copy x is returned unchanged. Outside it, x is folded by the
        // remainder, so 650 becomes 300 + 50 = 350.
        return x < middlePageZeroOffset || x > middlePageMaxOffset
                ? middlePageZeroOffset + (x % middlePageZeroOffset)
                : x;
    }

    /**
     * The index must be -1 or from 0 to itemCount-1. Only middle-copy children get the View
     * selected state, so the outer copies never look selected.
     */
    public void setSelected(int index) {
        if (selectedIndex != -1) {
            middlePageChildAt(selectedIndex).setSelected(false);
        }

        selectedIndex = index;

        if (selectedIndex != -1) {
            middlePageChildAt(selectedIndex).setSelected(true);
        }
    }

    public final View middlePageChildAt(int index) {
        // The middle copy's children start right after the first itemCount children.
        return content.getChildAt(itemCount + index);
    }

    final class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public final boolean onDown(MotionEvent e) {
            if (!scroller.isFinished()) {
                // Touching during an animation stops it and snaps from where it stopped. Returning
                // true keeps the rest of the gesture coming to this view.
                scroller.forceFinished(true);

                snapToCurrent();
            }

            return true;
        }

        @Override
        public final boolean onSingleTapUp(MotionEvent e) {
            // Adding the scroll offset turns the tap's view x into content x, so the tapped item
            // is found in whichever copy it lies.
            final int toOffset = getScrollX() + (int) e.getX();

            final int itemIndex = itemIndexAtOffset(toOffset);

            snapTo(itemIndex);

            return true;
        }

        @Override
        public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // The selection is cleared while the strip moves. computeScroll sets it again when the
            // scroller finishes.
            setSelected(-1);

            final int start = getScrollX();

            // The velocity is negated because content moves opposite to the finger relative to
            // scroll x. The range is left unbounded.
            scroller.fling(start, 0, (int) -velocityX, 0, Integer.MIN_VALUE, Integer.MAX_VALUE, 0, 0);

            // finalItemLeftX is the start of the copy that holds finalX, plus the item's offset.
            // For example, 1340 folds to 140, which is item 1, so the end becomes 1200 + 100 =
            // 1300.
            final int finalX = scroller.getFinalX(),
                    itemIndex = normalizedItemIndexFromScrollOffset(finalX),
                    finalItemLeftX = finalX - (finalX % middlePageZeroOffset + middlePageZeroOffset) % middlePageZeroOffset + offsets[itemIndex];

            scroller.setFinalX(finalItemLeftX);
            HorizontalSelectableSnappingInfiniteScrollView.this.postInvalidateOnAnimation();
            return true;
        }

        @Override
        public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            setSelected(-1);
            // distanceX is positive when the finger moves left, so adding it makes the content
            // follow the finger. The result is folded back into the middle copy.
            scrollTo(capScrollX(getScrollX() + (int) distanceX), 0);

            return true;
        }
    }
}
