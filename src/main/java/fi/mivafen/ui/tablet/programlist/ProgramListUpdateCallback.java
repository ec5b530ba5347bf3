/*
 * Applies a prepared program list to a ProgramListView, ignoring the callback result: it swaps the
 * contents, sets the selection index computed beforehand, refreshes the adapter, then restores the
 * saved scroll index and pixel offset.
 */
package fi.mivafen.ui.tablet.programlist;

import fi.mivafen.infrastructure.Callback;
import fi.mivafen.ui.tablet.common.ScrollPosition;

import java.util.List;

public final class ProgramListUpdateCallback implements Callback {
	final ProgramListView programListView;
	final List newPrograms;
	final int postUpdateSelectedPosition;
	final ScrollPosition scrollPosition;
	
	public ProgramListUpdateCallback(ProgramListView listView, List newPrograms, int postUpdateSelectedPosition, ScrollPosition scrollPosition) {
		this.programListView = listView;
		this.newPrograms = newPrograms;
		this.postUpdateSelectedPosition = postUpdateSelectedPosition;
		this.scrollPosition = scrollPosition;
	}

	@Override public final void apply(Object result) {
		programListView.replaceProgramsWith(newPrograms);
		programListView.selectedPosition = postUpdateSelectedPosition;
		// A selection of -1 means the open program is absent from the new list, so the old open
		// cell reference is dropped.
		if (programListView.selectedPosition == -1) programListView.openCell = null;
		programListView.adapter.notifyDataSetChanged();
		programListView.setSelectionFromTop(scrollPosition.index, scrollPosition.y);
	}
}
