/*
 * Builds the front page: the header, with the selector below it and the pager filling the rest. It
 * has no arrow, filter or category list, so the synchronizer gets null in place of a list.
 */
package fi.mivafen.ui.phone.programlist;

import android.app.Activity;

import fi.mivafen.ui.phone.layout.RLB;

public class ProgramListFrontPage extends ProgramListPage {

  public ProgramListFrontPage(Activity context, ProgramListPageDataAdapter dataAdapter) {
    super(context, dataAdapter);
    
    addView(header, new RLB(context, LayoutParams.MATCH_PARENT, 53).top().left());
    
    addView(selectorView, new RLB(context, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).and(BELOW, header));
    
    addView(viewPager, new RLB(context).and(BELOW, selectorView).bottom());
    
    ParallaxScrollSynchronizer.sync(selectorView, viewPager, null);
  }
}
