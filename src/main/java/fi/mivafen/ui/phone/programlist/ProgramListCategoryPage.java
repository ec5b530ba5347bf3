/*
 * Builds the category page: header on top, a small arrow left of the title selector, the program
 * pager below, a sort filter over the pager's bottom, and a pop-down list of all categories.
 * Tapping the arrow shows a veil, checks the current category in the list, expands the list over
 * the pager and freezes the selector. Tapping the header or the veil, or picking a category,
 * undoes those steps; picking also moves the pager and the selector to that category. The
 * selector, pager and category list are then handed together to the scroll synchronizer.
 */
package fi.mivafen.ui.phone.programlist;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import fi.mivafen.R;
import fi.mivafen.ui.phone.animation.Animations;
import fi.mivafen.ui.phone.layout.RLB;
import fi.mivafen.ui.shared.ImageBuilder;
import fi.mivafen.ui.shared.TransparentVeil;

public class ProgramListCategoryPage extends ProgramListPage {
  private final ImageView categoryListArrow;
  private final TransparentVeil veil;
  private final CategoryList categoryList;
  
  public ProgramListCategoryPage(final Activity context, ProgramListPageDataAdapter dataAdapter) {
    super(context, dataAdapter);
    addView(header, new RLB(context, LayoutParams.MATCH_PARENT, 53).top().left());
    
    // Shared by the header and the veil, and only acts while the list is shown. It undoes each
    // step the arrow's listener takes: it unfreezes the selector, collapses the list, restores the
    // expand icon and hides the veil. It reads the final fields through the page instance, so it
    // works although they are assigned further down.
    final OnClickListener collapseCategoryListOnClick = new OnClickListener() {
      public void onClick(View v) {
        if (categoryList.getVisibility() == VISIBLE) {
          selectorView.toggleFrozen(false);
          Animations.collapse(categoryList);
          categoryListArrow.setImageResource(R.drawable.category_expand);
          veil.setVisibility(GONE);
        }
      }
    };
    
    header.setOnUserInteractionListener(collapseCategoryListOnClick);
    
    categoryListArrow =
      new ImageBuilder(context, R.drawable.category_expand, ImageView.ScaleType.CENTER_INSIDE).padding(15, 0, 5, 0);
    // The checks skip negative sizes such as MATCH_PARENT or WRAP_CONTENT, which are flags rather
    // than pixel counts. With 15 and 5 of side padding, the width would become 20 + 15 + 5 = 40
    // and the height would stay 20.
    RLB arrowLayout = new RLB(context, 20, 20);
    // the fixed size is for the image itself, so the padding is added on top of it
    if (arrowLayout.width >= 0)
      arrowLayout.width += categoryListArrow.getPaddingLeft() + categoryListArrow.getPaddingRight();
    if (arrowLayout.height >= 0)
      arrowLayout.height += categoryListArrow.getPaddingTop() + categoryListArrow.getPaddingBottom();
    // Placed below the header and down to the selector's bottom edge; the selector is laid out to
    // the right of this arrow.
    addView(categoryListArrow, arrowLayout.and(BELOW, header).and(ALIGN_BOTTOM, selectorView));
    
    categoryListArrow.setOnClickListener(new OnClickListener() {
      public void onClick(View v) {
        veil.setVisibility(VISIBLE);
        // The pager's infinite position is mapped back to a real category index, so the row that
        // gets checked matches the category being shown.
        categoryList.setItemChecked(viewPager.indexMapping.infinitePositionToRealItemIndex(viewPager.getCurrentItem()), true);
        // The target height is the gap from the selector's bottom to the pager's bottom, so the
        // list covers the pager's area.
        Animations.expand(categoryList, viewPager.getBottom() - selectorView.getBottom());
        selectorView.toggleFrozen(true);
        categoryListArrow.setImageResource(R.drawable.category_close);
      }
    });
    
    veil = new TransparentVeil(context);
    veil.setVisibility(GONE);
    veil.setOnClickListener(collapseCategoryListOnClick);
    // The veil is added before the selector, so the selector draws above it. Only the arrow's
    // strip is left for the veil to catch taps on.
    addView(veil, new RLB(context, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).and(BELOW, header).and(ALIGN_BOTTOM, selectorView));
    
    addView(selectorView, new RLB(context, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).and(BELOW, header).and(RIGHT_OF, categoryListArrow));
    
    addView(viewPager, new RLB(context).and(BELOW, selectorView).bottom());
    
    ProgramListFilter filter = new ProgramListFilter(context, viewPager);
    filter.measure(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    // The pager's bottom padding equals the filter's height, so the last rows can scroll clear of
    // the filter laid over them.
    viewPager.setPadding(0, 0, 0, filter.getMeasuredHeight());
    addView(filter, new RLB(context, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT).bottom());
    
    categoryList = new CategoryList(context, dataAdapter.titles());
    categoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list position is used directly as the category index, because the list is built from
        // the same titles as the selector.
        viewPager.scrollToItemAndOffset(position, 0);
        selectorView.scrollToItemAndOffset(position, 0);
        selectorView.toggleFrozen(false);
        Animations.collapse(categoryList);
        categoryListArrow.setImageResource(R.drawable.category_expand);
        veil.setVisibility(GONE);
      }
    });
    // It is added last, so the expanded list draws above the veil, the pager and the filter.
    addView(categoryList, new RLB(context, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).and(BELOW, selectorView));
    
    ParallaxScrollSynchronizer.sync(selectorView, viewPager, categoryList);
  }
}
