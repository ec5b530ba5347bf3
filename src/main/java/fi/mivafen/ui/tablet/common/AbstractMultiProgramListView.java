/*
 * Builds a tablet screen that lays programs out in side-by-side scrolling columns under a header
 * row a subclass supplies. The constructor stacks the header, a results area, a "no results"
 * message and a progress spinner. Callers pass a ProgramList to toggleResultViewsVisibility to
 * pick which of the last three shows, and to updateContent to rebuild the columns. The columns
 * share one scroll position, and only one of them keeps an open cell at a time. That works through
 * the ProgramListParent callbacks, which update isCellOpen.
 */
package fi.mivafen.ui.tablet.common;

import static android.view.ViewGroup.LayoutParams.FILL_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
import static fi.mivafen.ui.shared.Layouts.dipToPx;
import static fi.mivafen.ui.shared.Layouts.newLinearLayoutParams;
import static fi.mivafen.ui.shared.Layouts.setDipPadding;

import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import fi.mivafen.R;
import fi.mivafen.domain.Program;
import fi.mivafen.domain.ProgramList;
import fi.mivafen.ui.shared.Label;
import fi.mivafen.ui.shared.VerticalLinearLayout;
import fi.mivafen.ui.tablet.menu.MenuLayout;
import fi.mivafen.ui.tablet.programlist.ProgramListCellLayout;
import fi.mivafen.ui.tablet.programlist.ProgramListParent;
import fi.mivafen.ui.tablet.programlist.ProgramListView;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractMultiProgramListView extends VerticalLinearLayout implements ProgramListCellLayout.ShowDetailListener, ProgramListParent {
    /**
     * Holds the column lists from the latest updateContent, in left-to-right order. clearContent
     * empties it, and the scroll sync and selection dismissal loop over it.
     */
    List<ProgramListView> columns = new ArrayList<ProgramListView>();
	/**
	 * Set to true by childListDidSelect. Reset to false by updateContent and by
	 * childListDidDismissWithoutSelection.
	 */
	public boolean isCellOpen = false; 
	final boolean shouldShowEpisodesButton;
	
	private LinearLayout results;
	private LinearLayout noResults;
    private VerticalLinearLayout spinner;
	
    public AbstractMultiProgramListView(final Context context, boolean shouldShowEpisodesButton) {
		super(context);
        this.shouldShowEpisodesButton = shouldShowEpisodesButton;
        
        setBackgroundResource(R.drawable.bg_pattern_tile);
        
    	View headerRow = createHeaderRow(context);
        addView(headerRow, newLinearLayoutParams(context, FILL_PARENT, 70).bottomMargin());

        // Holds the placeholder until the first updateContent; clearContent removes the
        // placeholder along with any columns.
        results = new LinearLayout(context);
        // Subclasses may override createViewBeforeContentIsLoaded; by default the placeholder is
        // an empty View.
        results.addView(createViewBeforeContentIsLoaded(context), newLinearLayoutParams(context, FILL_PARENT, FILL_PARENT, 1));
        addView(results, newLinearLayoutParams(context, FILL_PARENT, FILL_PARENT, 1));

        noResults = new VerticalLinearLayout(context);
        setDipPadding(noResults, 0, calculatePaddingTopForResultsPlaceholder(context), 0, 0);
        
        ImageView imageView = new ImageView(context);
        imageView.setImageResource(R.drawable.no_search_results);
        
        String noResultsForLocale = context.getString(R.string.no_search_results);
        Label textView = new Label(context);
        textView.setText(noResultsForLocale);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32);
        textView.setTextColor(Color.parseColor("#C6C6C6"));
        
        noResults.addView(imageView, newLinearLayoutParams(context, 140, 140));
        noResults.addView(textView, newLinearLayoutParams(context, WRAP_CONTENT, WRAP_CONTENT));
        noResults.setGravity(Gravity.CENTER_HORIZONTAL);
        // Starts hidden, like the spinner below, so only the results area shows until
        // toggleResultViewsVisibility is called.
        noResults.setVisibility(View.GONE);
        addView(noResults, newLinearLayoutParams(context, FILL_PARENT, FILL_PARENT, 1));

        spinner = new VerticalLinearLayout(context);
        setDipPadding(spinner, 0, calculatePaddingTopForResultsPlaceholder(context), 0, 0);
        ProgressBar view = new ProgressBar(context);
        view.setIndeterminate(true);
        spinner.addView(view, newLinearLayoutParams(context, 70, 70));
        spinner.setGravity(Gravity.CENTER_HORIZONTAL);
        spinner.setVisibility(View.GONE);
        addView(spinner, newLinearLayoutParams(context, FILL_PARENT, FILL_PARENT, 1));
	}

    protected abstract View createHeaderRow(Context context);

	/**
	 * Pushes placeholders down by half of the screen height above 600 dp. Example: 1600 px at
	 * density 2 is 800 dp, giving 200 extra and a padding of 20 + 100 = 120. Screens under 600 dp
	 * get the base 20.
	 */
	public static int calculatePaddingTopForResultsPlaceholder(final Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        float dpHeight = metrics.heightPixels / metrics.density;
        
        int heights = 600;
        int heightsDelta = (int) (dpHeight - heights);
        int extraPadding = Math.max(0, (int) (heightsDelta * 0.5));
        
        int stdPadding = 20;
        int paddingTop = stdPadding + extraPadding;
        return paddingTop;
	}

    protected View createViewBeforeContentIsLoaded(final Context context) {
        return new View(context);
    }
    
    /**
     * Shows exactly one of the three areas: the spinner for null (still loading), the message for
     * an empty program list, and otherwise the columns.
     */
    public final void toggleResultViewsVisibility(ProgramList content) {
        if (content == null) {
            spinner.setVisibility(VISIBLE);
            noResults.setVisibility(GONE);
            results.setVisibility(GONE);
        } else if (content.programs.isEmpty()) {
            spinner.setVisibility(GONE);
            noResults.setVisibility(VISIBLE);
            results.setVisibility(GONE);
        } else {
            spinner.setVisibility(GONE);
            noResults.setVisibility(GONE);
            results.setVisibility(VISIBLE);
        }
    }

    /**
     * Needs non-null content, because content.programs is read directly. Columns are rebuilt from
     * scratch on each call.
     */
    public final void updateContent(ProgramList content) {
        isCellOpen = false;
        
        // Column count comes from the width left after the menu, divided by 310 dp and rounded
        // down. Example: 1000 px remaining at density 1 gives 3 columns. It must come out at least
        // 1, because the modulo and columns.get(0) below need a column.
        int screenWidth = getContext().getResources().getDisplayMetrics().widthPixels - dipToPx(getContext(), MenuLayout.MENU_WIDTH);
        final int columnWidth = dipToPx(getContext(), 310);
        final int columnNum = screenWidth / columnWidth;

        clearContent();
        
        for (int i = 0; i < columnNum; i++) {
            // Each column registers this view as the detail listener on every cell it creates, and
            // reads the shared episodes-button flag.
            ProgramListView list = new ProgramListView(getContext(), this) {
                @Override
                protected final ProgramListCellLayout createView(Context context, int position, View convertView, ViewGroup parent) {
                    ProgramListCellLayout layout = super.createView(context, position, convertView, parent);
                    layout.showDetailListeners.add(AbstractMultiProgramListView.this);
                    setDipPadding(layout, 0, 0, 0, 5);
                    return layout;
                }
                
                @Override
                protected final boolean shouldShowEpisodesButton() {
                    return AbstractMultiProgramListView.this.shouldShowEpisodesButton;
                }
                
                @Override
                public final void onScroll(AbsListView view, int firstVisibleItem, int scrollState) {
                    View c = view.getChildAt(0);
                    // Uses the pixel offset of the first visible row so the other columns line up
                    // to the pixel, not just to the row.
                    int top = (c == null) ? 0 : c.getTop();
                    // Keep all columns scrolled in sync while the user scrolls
                    if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                        for (ProgramListView list : columns) {
                            list.setSelectionFromTop(firstVisibleItem, top);
                        }
                    }
                }
            };
            results.addView(list, new LayoutParams(FILL_PARENT, FILL_PARENT, 1));
            // Adds a 5 dp right gap between columns, but not after the last one.
            if (i < (columnNum - 1)) {
                setDipPadding(list, 0, 0, 5, 0);
            }
            list.setVerticalScrollBarEnabled(false);
            columns.add(list);
        }

        int counter = 0;
        
        // Deals programs round-robin, so program k goes to column k % columnNum. Example: 7
        // programs in 3 columns give sizes 3, 2 and 2.
        for (Program program : content.programs ) {
            columns.get(counter++ % columnNum).addProgram(program);
        }
        
        ProgramListView firstList = columns.get(0);

        // Let's add a filler cell in the last row on all but the first column
        for (ProgramListView list : columns) {
            // The first column is always the longest, so this evens out the last row. In the
            // 7-in-3 example, columns 1 and 2 each get a filler and reach 3.
            if (list.programs.size() < firstList.programs.size()) {
                list.addProgram(Program.filler());
            }
        }

        // Let's add two epilogue fillers on all columns
        for (ProgramListView list : columns) {
            // addProgram returns the list itself, so both fillers are chained onto the same column.
            list.addProgram(Program.filler()).addProgram(Program.filler());
            // Needed once per column after its programs change, or the list would not redraw the
            // new rows.
            list.adapter.notifyDataSetChanged();
        }
    }

    public final void clearContent() {
        // removeAllViewsInLayout detaches the children without requesting a layout itself. The
        // views added next in updateContent trigger the layout.
        results.removeAllViewsInLayout();
        columns.clear();
    }

    /**
     * Does nothing here; subclasses override it to react when a cell asks to show details.
     */
    @Override
    public void onShowDetail(ProgramListCellLayout cell) {
    }
    
    /**
     * Closes any open selection in every other column, so only the selecting column keeps an open
     * cell.
     */
    @Override
    public final void childListDidSelect(ProgramListView list) {
        for (ProgramListView l : columns) {
            if (list != l) {
                l.dismissSelection(null, false);
            }
        }
        isCellOpen = true;
    }

    @Override
    public final void childListDidDismissWithoutSelection() {
        isCellOpen = false;
    }

}
