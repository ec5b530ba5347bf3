/*
 * Scroll callback that also receives the current scroll state, as passed on by ListScrollListener.
 */
package fi.mivafen.ui.tablet.common;

import android.widget.AbsListView;

public interface StateAwareOnScrollListener {

	void onScroll(AbsListView view,
			final int firstVisibleItem, 
			final int scrollState);
	
}
