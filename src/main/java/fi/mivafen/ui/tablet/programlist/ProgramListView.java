/*
 * Tablet list of programs in which at most one cell at a time is expanded to show its detail. The
 * inner adapter reads the same programs list that the view mutates, and openCell plus
 * selectedPosition record the expanded row. Opening runs through handleDetailOpen, which
 * DetailOpenCallback calls once an animation ends, and closing runs through dismissSelection.
 * createView rebinds recycled cells and re-expands the selected row. livePrograms counts live
 * feeds so that stale-feed filtering can be skipped when there are none.
 */
package fi.mivafen.ui.tablet.programlist;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import fi.mivafen.domain.Program;
import fi.mivafen.ui.shared.Layouts;
import fi.mivafen.ui.shared.ServiceResource;
import fi.mivafen.ui.tablet.common.AnimationFinishedCallback;
import fi.mivafen.ui.tablet.common.ListScrollListener;
import fi.mivafen.ui.tablet.common.ScrollPosition;
import fi.mivafen.ui.tablet.common.StateAwareOnScrollListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ProgramListView extends ListView implements StateAwareOnScrollListener {

	/**
	 * The adapter holds this same instance, so contents are replaced in place and the adapter only
	 * shows changes after notifyDataSetChanged.
	 */
	public final List<Program> programs = new ArrayList<Program>();
	public final ProgramListAdapter adapter;
	public final ProgramListParent parentListLayout;
	
	public ProgramListCellLayout openCell;
	/**
	 * -1 means nothing is selected; set together with openCell in handleDetailOpen and cleared
	 * together in dismissSelection.
	 */
	public int selectedPosition;
	private final ListScrollListener scrollListener;
	private ScrollPosition previousScrollPosition;
	private final int listHeightInPx;
	/**
	 * Number of livefeed programs in the list, kept by replaceProgramsWith and addProgram.
	 */
	private int livePrograms;

	/**
	 * Skips the superclass over-scroll handling and always reports that no clamping happened.
	 */
	protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrolX, int maxOverScrollY, boolean isTouchEvent) {
		return false;
	}
	
	private Runnable onDrawBehavior;
	
	public void setOnDrawBehavior(Runnable block) {
		this.onDrawBehavior = block;
	}
	
	/**
	 * The hook runs after every draw pass of the list, once the superclass has drawn.
	 */
	@Override protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (onDrawBehavior != null) onDrawBehavior.run();
	}

	/**
	 * The shortcut checks the live count of the list currently held, not of the argument.
	 * Otherwise each program is flagged stale when it is a live feed whose end time is before now,
	 * and a new list without the flagged ones is returned; for example, three programs with one
	 * live feed that has ended give two.
	 */
	public final List<Program> markAndFilterStaleLiveFeeds(List<Program> programs, Date now) {
		if (livePrograms == 0) return programs;
		
		List<Program> filtered = new ArrayList<Program>();
		for (Program p : programs) {
			p.staleLiveFeed = (p.livefeed && p.calculateEndTime().before(now));
			if (!p.staleLiveFeed) filtered.add(p);
		}
		return filtered;
	}
	
	/**
	 * Refills the existing list rather than assigning a new one, so the adapter keeps seeing it,
	 * and recounts the live feeds.
	 */
	public final void replaceProgramsWith(List<Program> programs) {
	    this.programs.clear();
	    this.programs.addAll(programs);
	    int count = 0;
	    for (Program p : programs) if (p.livefeed) count++;
	    livePrograms = count;
	}
	
	/**
	 * Finds the open program in the new list by programId, for example id "b" in [a, b] gives 1.
	 * Returns -1 when no cell is open, the id is null or the program is missing.
	 */
	public final int findPostUpdateSelectedPosition(List<Program> newPrograms) {
		if (openCell == null) return -1;
		
		String id = openCell.currentProgram.programId;
		if (id == null) return -1;
		for (int i = 0; i < newPrograms.size(); ++i) {
        	if (id.equals(newPrograms.get(i).programId)) return i;
        }
        return -1;
	}
	
	/**
	 * Covers only attached children, that is the visible rows, and assumes every child is a
	 * ProgramListCellLayout.
	 */
	public final ArrayList<ProgramListCellLayout> findVisibleStaleLiveFeedCells() {
		ArrayList<ProgramListCellLayout> result = new ArrayList<ProgramListCellLayout>();
		for (int i = 0; i < this.getChildCount(); ++i) {
    		ProgramListCellLayout cell = (ProgramListCellLayout) this.getChildAt(i);
    		if (cell.currentProgram.staleLiveFeed) result.add(cell);
    	}
		return result;
	}

	/**
	 * Counts stale programs listed before the program of the top visible cell, for example [stale,
	 * a, stale, top] gives 2. If no match is found, all stale programs are counted. String.valueOf
	 * turns a null id into "null" before the comparison.
	 */
	public final int countStaleLiveFeedsBeforeScrollTop() {
		ProgramListCellLayout scrollTopCell = (ProgramListCellLayout) getChildAt(0);
		if (scrollTopCell == null) return 0;
		
		Program scrollTopProgram = scrollTopCell.currentProgram;
		int stale = 0;
		for (Program p : programs) {
			if (String.valueOf(p.programId).equals(scrollTopProgram.programId)) break;
			if (p.staleLiveFeed) ++stale;
		}
		return stale;
	}

	/**
	 * Appends, bumps the live count and returns this for chaining; the adapter is not notified
	 * here.
	 */
	public final ProgramListView addProgram(Program program) {
		this.programs.add(program);
		this.livePrograms += program.livefeed ? 1 : 0;
		return this;
	}
	
	/**
	 * The hide is animated only when the selected row lies in the visible range. After the hide
	 * finishes, the given callback runs and may be followed by a scroll back to the position saved
	 * in handleDetailOpen.
	 */
	public final void dismissSelection(final AnimationFinishedCallback callback, final boolean resetScrollPosition) {
    	if (openCell != null) {
			openCell.hideDetail(
				selectedPosition >= this.getFirstVisiblePosition() && selectedPosition <= this.getLastVisiblePosition(),
				new AnimationFinishedCallback() {
					@Override public final void animationEnd() {
						if (callback != null) callback.animationEnd();
						if (resetScrollPosition) {
							smoothScrollToPositionFromTop(previousScrollPosition.index, previousScrollPosition.y);
						}
					}
				}
			);
    	}
    	// Cleared at once rather than after the animation, so later calls already see no selection
    	// while the cell is still closing.
    	openCell = null;
    	selectedPosition = -1;		
	}
	
	final void handleDetailOpen(ProgramListCellLayout cell, int position, boolean needsToScroll) {
		// Saved before any scrolling so dismissSelection can return to where the list was.
		previousScrollPosition = new ScrollPosition(this);
		openCell = cell;
		selectedPosition = position;
		parentListLayout.childListDidSelect(this);
		
		// A tall cell is pulled up so that only its last 60dp stays above the list top. For
		// example, if the list is 1000px, the cell is 800px and dipToPx gives 700 for 350 and 120
		// for 60, then 1500 > 1000 and the shift is -680.
		final int pixelsToShiftTop = (cell.getHeight() + Layouts.dipToPx(this.getContext(), 350) > listHeightInPx)
				? -calculateOffsetToProgramLabel(cell)
				: 0;
		
		// Scrolls first only when at least three rows follow the selection; with ten programs,
		// position 7 takes the else branch. There the detail opens first and the scroll runs from
		// its animation callback.
		if (needsToScroll && position < programs.size() - 3) {
			smoothScrollToPositionFromTop(selectedPosition, pixelsToShiftTop, 300);
			Runnable showDetailJob = new Runnable() { @Override public void run() {
		    	// openCell is checked again because a dismissal may have cleared it before the
		    	// queued job runs.
		    	if (openCell != null) openCell.showDetail(isSmallScreen(openCell), null);
			}};
			// Queued so the detail opens once the scroll listener is idle
			synchronized (scrollListener.queue) {
				scrollListener.queue.add(showDetailJob);
				scrollListener.runNextWaitingJobIfIdle();
			}
		} else {
			cell.showDetail(isSmallScreen(cell), new AnimationFinishedCallback() {
				@Override public final void animationEnd() {
					smoothScrollToPositionFromTop(selectedPosition, pixelsToShiftTop, 300);
				}
			});
		}
	}

	/**
	 * Measures the cell's first child rather than the whole cell against the list height.
	 */
	final boolean isSmallScreen(ProgramListCellLayout cell) {
		View child = cell.getChildAt(0);
		return child.getHeight() + Layouts.dipToPx(this.getContext(), 350) > listHeightInPx;
	}

	final int calculateOffsetToProgramLabel(ProgramListCellLayout cell) {
		return cell.getHeight() - Layouts.dipToPx(this.getContext(), 60);
	}
	
	public ProgramListView(Context context, ProgramListParent parent) {
		super(context);
		this.setOverScrollMode(View.OVER_SCROLL_NEVER);
		
		adapter = new ProgramListAdapter(programs, context);
		this.setAdapter(adapter);
		this.setDividerHeight(0);
		this.setDivider(null);
		this.setVelocityScale(0.5F);
		
		this.parentListLayout = parent;
		this.selectedPosition = -1;
		this.scrollListener = new ListScrollListener(this);
		this.setOnScrollListener(scrollListener);
		// Fixed at construction as display height minus 70dp; used by the tall-cell checks.
		this.listHeightInPx = Layouts.displayHeightInPx(context) - Layouts.dipToPx(context, 70);
		this.livePrograms = 0;
	}
	
	// Cell creation + updates
	
	protected ProgramListCellLayout createView(Context context, int position, View convertView, ViewGroup parent) {
		// Recycled views are reused unless tagged "stale_view". New cells get width/16*9 with
		// integer division, so a width of 1000 gives 62*9 = 558.
		ProgramListCellLayout programLayout = 
			(convertView != null && !"stale_view".equals(convertView.getTag())) 
				? (ProgramListCellLayout) convertView 
				: new ProgramListCellLayout(context, this, this.getWidth() / 16 * 9);
		
		Program p = programs.get(position);
		programLayout.currentProgram = p;
		programLayout.detailView.program = p;
		if (!p.isFiller()) programLayout.detailView.buttonsLayout.updateProgramData(p);
		
		// Filler rows are not clickable and hide all content and detail.
		if (p.isFiller()) {
			programLayout.setOnClickListener(null);
			((View) programLayout.titleLabel.getParent()).setVisibility(View.GONE);
			programLayout.logoImageView.setVisibility(View.GONE);
			programLayout.paymentImage.setVisibility(View.GONE);
			programLayout.programImage.setVisibility(View.GONE);

    		programLayout.detailView.setVisibility(View.GONE);
			programLayout.liveFeedLabel.setVisibility(View.GONE);
		} else {
			programLayout.setOnClickListener(new ProgramListCellLayout.CellTouchListener(programLayout.parentList, programLayout));
			((View) programLayout.titleLabel.getParent()).setVisibility(View.VISIBLE);
			programLayout.logoImageView.setVisibility(View.VISIBLE);
			programLayout.programImage.setVisibility(View.VISIBLE);
			programLayout.detailView.setVisibility(View.VISIBLE);
			
			ServiceResource serviceResource = ServiceResource.getServiceResource(p.serviceId);
			programLayout.logoImageView.setImageResource(serviceResource.logoImage);
			programLayout.programImage.updateWith(p);
			programLayout.titleLabel.setText(p.title);

			programLayout.subtitleLabel.setText(p.subtitle);
			programLayout.liveFeedLabel.updateWithProgram(p);
			programLayout.paymentImage.updateWith(p);
		}
		
		// Because of recycling, the selected program may be bound to a different layout, so its
		// detail is shown without animation and openCell is pointed at it. Other rows are
		// collapsed without animation.
		if (position == selectedPosition) {
			boolean isSmallScreen = isSmallScreen(programLayout);
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) programLayout.detailView.getLayoutParams();
			layoutParams.bottomMargin = 0;
			
			programLayout.detailView.showDetail(isSmallScreen, programLayout.showEpisodesButton);
			programLayout.detailView.setVisibility(View.VISIBLE);
			openCell = programLayout;
		} else {
			programLayout.hideDetail(false, null);
		}
		programLayout.showEpisodesButton = shouldShowEpisodesButton();
		
		return programLayout;
	}

	/**
	 * Hook for subclasses; by default every cell shows the episodes button.
	 */
	protected boolean shouldShowEpisodesButton() {
		return true;
	}
	
	@Override
    public void onScroll(AbsListView view, int firstVisible, int partiallyVisible) {}
	
	/**
	 * Two view types keep filler and regular cells in separate recycling pools. Item ids are plain
	 * positions, so they are not stable across list updates.
	 */
	public final class ProgramListAdapter extends BaseAdapter {
    	private final List<Program> programs;
    	private final Context context;
    	
    	public ProgramListAdapter(List<Program> programs, Context context) {
			super();
			this.programs = programs;
			this.context = context;
		}
    	@Override public final int getCount() { return programs.size(); }
		@Override public final Object getItem(int position) { return programs.get(position); }
		@Override public final long getItemId(int position) { return position; }
		@Override public final int getViewTypeCount() { return 2; }
		@Override public final int getItemViewType(int position) {
			return ((Program) getItem(position)).isFiller() ? 1 : 0;
		}
		
		@Override
		public final View getView(int position, View convertView, ViewGroup parent) {
			return createView(context, position, convertView, parent);
		}
	}
}
