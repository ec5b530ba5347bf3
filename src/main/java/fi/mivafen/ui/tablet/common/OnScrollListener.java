/*
 * Receives the new left and top scroll offsets of a scroll view.
 */
package fi.mivafen.ui.tablet.common;

public interface OnScrollListener {
	
	void onScrollChanged(int l, int t);
	
}
