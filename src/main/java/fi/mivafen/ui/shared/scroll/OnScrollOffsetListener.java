package fi.mivafen.ui.shared.scroll;

/**
 * Receives scroll progress as a page index plus a fractional offset between the two visible pages.
 */
public interface OnScrollOffsetListener {
	/**
	 * Called when scrolled one item or offset follows as percentage
	 * 
	 * @param page
	 *            currently visible page
	 * @param offset
	 *            offset two visible pages in percentage
	 */
	void onScroll(int page, float offset);
}
