/*
 * Tracks a list's scroll state, forwards each scroll event to a delegate along with that state,
 * and holds back queued jobs until the list is idle. Callers add Runnables to the public queue and
 * then call runNextWaitingJobIfIdle. Each return to the idle state drains the queue as well.
 */
package fi.mivafen.ui.tablet.common;

import android.widget.AbsListView;

import java.util.ArrayList;
import java.util.List;

public final class ListScrollListener implements AbsListView.OnScrollListener {
	private final StateAwareOnScrollListener delegate;
	private int scrollState = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
	public List<Runnable> queue = new ArrayList<Runnable>();
	
	public ListScrollListener(final StateAwareOnScrollListener delegate) {
		this.delegate = delegate;
	}

	@Override
	public final void onScrollStateChanged(final AbsListView view,final int scrollState) {
		this.scrollState = scrollState;
		runNextWaitingJobIfIdle();
	}

	@Override
	public final void onScroll(final AbsListView view,
			final int firstVisibleItem, 
			final int visibleItemCount,
			final int totalItemCount) {
		// The delegate may be null, in which case scroll events are dropped.
		if (delegate != null)
			delegate.onScroll(view, firstVisibleItem, scrollState);
	}
	
	/**
	 * Runs queued jobs one at a time, in insertion order, while holding the queue's lock. It
	 * recurses until the queue is empty, so the recursion depth grows with the queue length.
	 */
	public void runNextWaitingJobIfIdle() {
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
    		synchronized(queue) {
    			if (!queue.isEmpty()) {
    				queue.remove(0).run();
    				runNextWaitingJobIfIdle();
    			}
    		}
    	}
	}

}
