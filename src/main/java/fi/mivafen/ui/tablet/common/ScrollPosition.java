/*
 * Holds a list's first visible position and that row's top offset in pixels, which is 0 when the
 * list has no children.
 */
package fi.mivafen.ui.tablet.common;

import android.view.View;
import android.widget.AdapterView;

public final class ScrollPosition {
	public final int index;
	public final int y;

	public ScrollPosition(final int index, final int y) {
		this.index = index;
		this.y = y;
	}

	public ScrollPosition(final AdapterView<?> list) {
		this(list.getFirstVisiblePosition(), list.getChildAt(0) != null ? 
				list.getChildAt(0).getTop() : 0);
	}
}
