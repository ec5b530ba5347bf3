/*
 * One-shot job that scrolls a list back to its top with a staggered bounce. Repeated runs do
 * nothing. Higher indexes start further up and begin their smooth scroll later.
 */
package fi.mivafen.ui.tablet.common;

import android.os.Handler;
import android.widget.ListView;

public final class ScrollListViewToTop implements Runnable {
	private boolean hasBeenRun = false;
	private final int index;
	final ListView listView;
	
	public ScrollListViewToTop(final ListView listView, final int index) {
		this.listView = listView;
		this.index = index;
	}

	@Override
	public final void run() {
		if (hasBeenRun)
			return;
		
		hasBeenRun = true;

		// Jumps at once so row 0 sits above the top by 200 + index × 100 px. Example: index 2
		// gives -400.
		listView.smoothScrollToPositionFromTop(0, - 200 - index * 100, 0);

		Runnable scroll = new Runnable() {
			@Override
			public void run() {
				listView.smoothScrollToPositionFromTop(0, 0, 250);
			}
		};
		
		// Creates the Handler on the thread that runs this, which must have a Looper. Example:
		// index 2 waits 160 ms before the 250 ms scroll.
		new Handler().postDelayed(scroll, index * 80);
	}
}
