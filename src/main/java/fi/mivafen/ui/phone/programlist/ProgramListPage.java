/*
 * Holds what both program list pages share. One data adapter feeds the header's heading, the
 * pager's pages and the selector's titles. Subclasses only add these views to the layout and wire
 * them together.
 */
package fi.mivafen.ui.phone.programlist;

import android.app.Activity;
import android.widget.RelativeLayout;

import fi.mivafen.R;
import fi.mivafen.ui.shared.IdSequence;

public abstract class ProgramListPage extends RelativeLayout {
  protected final PhoneHeaderView header;
  protected final ProgramListPager viewPager;
  protected final ProgramListSelectorView selectorView;

  public ProgramListPage(Activity context, ProgramListPageDataAdapter dataAdapter) {
    super(context);
    setId(IdSequence.get());
    setBackgroundResource(R.drawable.bg_pattern_tile);
    header = new PhoneHeaderView(context, dataAdapter.heading());
    viewPager = new ProgramListPager(context, dataAdapter);
    selectorView = new ProgramListSelectorView(context, dataAdapter.titles());
  }
}
