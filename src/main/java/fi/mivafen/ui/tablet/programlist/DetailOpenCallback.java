/*
 * Defers opening a cell's detail until an animation ends: it keeps the list, cell, position and
 * scroll flag, and animationEnd passes them unchanged to ProgramListView.handleDetailOpen.
 */
package fi.mivafen.ui.tablet.programlist;

import fi.mivafen.ui.tablet.common.AnimationFinishedCallback;

final class DetailOpenCallback implements AnimationFinishedCallback {
  final ProgramListView programListView;
  final ProgramListCellLayout cell;
  final int position;
  final boolean needsToScroll;

  DetailOpenCallback(ProgramListView programListView, ProgramListCellLayout cell, int position, boolean needsToScroll) {
    this.programListView = programListView;
    this.cell = cell;
    this.position = position;
    this.needsToScroll = needsToScroll;
  }

  @Override public final void animationEnd() {
    programListView.handleDetailOpen(cell, position, needsToScroll);
  }
}
