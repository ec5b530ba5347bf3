/*
 * Builds the pager's pages. Each infinite position is mapped to a real item index, and the
 * programs for it are fetched under the current sort order. An empty result gives a NoPrograms
 * page; otherwise a ProgramListView titled from the data adapter is built.
 */
package fi.mivafen.ui.phone.programlist;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import fi.mivafen.domain.Program;

import java.util.List;

final class ProgramListPagerAdapter extends PagerAdapter {
  private final Activity ctx;
  private final ProgramListPageDataAdapter dataAdapter;
  private final InfiniteScrollIndexMapping indexMapping;
  /**
   * The filter writes this field. Pages built afterwards use the new value.
   */
  String sortOrder = ProgramListFilter.initialSortOrder;
  
  ProgramListPagerAdapter(
      Activity ctx, ProgramListPageDataAdapter dataAdapter, InfiniteScrollIndexMapping indexMapping) {
    this.ctx = ctx;
    this.dataAdapter = dataAdapter;
    this.indexMapping = indexMapping;
  }
  
  public Object instantiateItem(ViewGroup container, int useInfinitePosition) {
    int position = indexMapping.infinitePositionToRealItemIndex(useInfinitePosition);
    LinearLayout page;
    List<Program> programs = dataAdapter.programsFor(position, sortOrder);
    
    if (programs.isEmpty())
      page = new NoPrograms(ctx);
    else page = new ProgramListView(ctx, programs, dataAdapter.titleFor(position));
    
    container.addView(page);
    return page;
  }
  
  public void destroyItem(ViewGroup container, int position, Object object) {
    container.removeView(View.class.cast(object));
  }
  
  public int getCount() {
    return indexMapping.infiniteScrollItemCount;
  }
  
  public boolean isViewFromObject(View view, Object obj) {
    return view == obj;
  }

  @Override
  public int getItemPosition(Object object) {
    // POSITION_NONE makes every existing page count as changed, so notifyDataSetChanged rebuilds
    // them all under the new sort order.
    return POSITION_NONE;
  }
}
