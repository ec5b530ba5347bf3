/*
 * Builds a vertical list of programs under a thin grey top divider, where tapping a row opens that
 * program's details screen with a slide-up animation. Rows come from an ArrayAdapter over a copy
 * of the given programs, so removals never touch the caller's list. When any program is a live
 * feed, a repeating main-thread task drops expired live programs about once a minute while keeping
 * the top row in place. Each run of that task has its own AtomicBoolean stop flag, and the pause,
 * resume and detach handlers set or replace it.
 */
package fi.mivafen.ui.phone.programlist;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.common.base.Predicate;
import com.google.common.collect.Collections2;

import fi.mivafen.R;
import fi.mivafen.domain.Program;
import fi.mivafen.ui.phone.layout.LLB;
import fi.mivafen.ui.phone.programdetails.ProgramDetailsActivity;
import fi.mivafen.ui.shared.Divider;
import fi.mivafen.ui.shared.IdSequence;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class ProgramListView extends LinearLayout {
    private static final String TAG = ProgramListView.class.getSimpleName();
    /**
     * Shared by the top divider and the 1-pixel row separators so both draw the same grey.
     */
    public static final int dividerColor = Color.rgb(204, 204, 204);

    /**
     * Stop flag of the current refresh run, where true means stopped. A new flag replaces it when
     * the task restarts. A list without live feeds gets an already-true flag, so pause and detach
     * always have one to set.
     */
    private AtomicBoolean cancelRefreshInterval;

    public ProgramListView(final Activity context, final List<Program> programs, final String listTitle) {
        this(context, programs, listTitle, true);
    }

    public ProgramListView(final Activity context, final List<Program> programs, final String listTitle, final boolean allowEpisodesButtonInDetails) {
        super(context);
        setId(IdSequence.get());
        setOrientation(VERTICAL);

        addView(new Divider(context, Divider.Orientation.HORIZONTAL, dividerColor));

        ListView listView = new ListView(context);
        listView.setOverScrollMode(OVER_SCROLL_NEVER);
        listView.setSelector(android.R.color.transparent);
        listView.setDivider(new ColorDrawable(dividerColor));
        listView.setDividerHeight(1);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The Program is read back from the adapter, so details always open for the item
                // now at that position, even after expired rows were removed.
                context.startActivity(ProgramDetailsActivity.intentForProgram(context, (Program) adapterView.getItemAtPosition(position), listTitle, allowEpisodesButtonInDetails));
                context.overridePendingTransition(R.anim.slide_up, 0);
            }
        });

        // The layout resource id is -1 because getView below builds its own cells and never asks
        // ArrayAdapter to inflate one.
        final ArrayAdapter<Program> adapter = new ArrayAdapter<Program>(context, -1, new ArrayList<Program>(programs)) {
            @Override
            public View getView(int position, View view, ViewGroup parent) {
                Program program = getItem(position);
                if (view != null) {
                    return ((ListCell) view).updateWith(program);
                } else {
                    // getWidth here is this ProgramListView's width, and the cell is half of a
                    // 16:9 frame with integer division: width 720 gives 720*9/16 = 405, halved to
                    // 202.
                    int width = getWidth();
                    int height = width*9/16/2;
                    return new ListCell(getContext(), width, height).updateWith(program);
                }
            }
        };
        listView.setAdapter(adapter);

        // Checked once over the original list; a list with no live feed never starts the refresh
        // task.
        boolean hasLiveFeeds = Collections2.filter(programs, new Predicate<Program>() {
            @Override
            public boolean apply(Program program) {
                return program.livefeed;
            }
        }).size() > 0;

        if (hasLiveFeeds) {
            cancelRefreshInterval = removeExpiredLiveProgramsEvery60Seconds(adapter, listView, listTitle);
            Log.d(TAG, "Started the 60-second refresh interval for list titled \"" + listTitle + "\" (" + System.identityHashCode(cancelRefreshInterval) + ")");
        } else {
            cancelRefreshInterval = new AtomicBoolean(true);
        }

        new ActivityStopAndResumeListener(context) {
            private boolean intervalWasRunningBeforeGoingToBackground;

            @Override
            public void onActivityPaused(Activity activity) {
                // Records whether a run was active, then stops it, so nothing refreshes while the
                // activity is in the background.
                intervalWasRunningBeforeGoingToBackground = !cancelRefreshInterval.get();
                cancelRefreshInterval.set(true);
                if (intervalWasRunningBeforeGoingToBackground) {
                    Log.d(TAG, "Interval is running when going to background for list titled \"" + listTitle + "\" (" + System.identityHashCode(cancelRefreshInterval) + ")");
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                if (intervalWasRunningBeforeGoingToBackground) {
                    Log.d(TAG, "Interval was running when going to background for list titled \"" + listTitle + "\" (" + System.identityHashCode(cancelRefreshInterval) + ")");
                    cancelRefreshInterval.set(true);
                    // The field now points at the new run's flag, so detach and the next pause
                    // stop this run rather than the old one.
                    cancelRefreshInterval = removeExpiredLiveProgramsEvery60Seconds(adapter, listView, listTitle);
                    Log.d(TAG, "Restarted the 60-second refresh interval for list titled \"" + listTitle + "\" (" + System.identityHashCode(cancelRefreshInterval) + ")");
                }
            }
        };

        addView(listView, new LLB(context, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the current run when the view leaves the window; a run that sees its flag set
        // returns without rescheduling.
        cancelRefreshInterval.set(true);
        super.onDetachedFromWindow();
    }

    /**
     * Posts a task to the calling thread's Looper that runs once at once and then every 60 seconds
     * until the returned flag is set or a weakly held adapter or list view is cleared.
     */
    private AtomicBoolean removeExpiredLiveProgramsEvery60Seconds(final ArrayAdapter<Program> adapter, final ListView listView, final String listTitle) {
        final AtomicBoolean cancel = new AtomicBoolean(false);
        final WeakReference<ArrayAdapter<Program>> adapterWeakRef = new WeakReference<ArrayAdapter<Program>>(adapter);
        final WeakReference<ListView> listViewWeakRef = new WeakReference<ListView>(listView);

        final Runnable updateAndReschedule = new Runnable() {
            @Override
            public void run() {
                if (cancel.get()) {
                    Log.d(TAG, "Canceling the 60-second refresh interval for list titled \"" + listTitle + "\" (" + System.identityHashCode(cancel) + ")");
                    return; // Canceled!
                } else {
                    Log.d(TAG, "Executing the 60-second refresh for list titled \"" + listTitle + "\" (" + System.identityHashCode(cancel) + ")");
                }

                ArrayAdapter<Program> adapter = adapterWeakRef.get();
                if (adapter == null) {
                    Log.d(TAG, "Adapter is gone. Canceling the 60-second refresh interval for list titled \"" + listTitle + "\" (" + System.identityHashCode(cancel) + ")");
                    cancel.set(true);
                    return;
                }

                ListView listView = listViewWeakRef.get();
                if (listView == null) {
                    Log.d(TAG, "ListView is gone. Canceling the 60-second refresh interval for list titled \"" + listTitle + "\" (" + System.identityHashCode(cancel) + ")");
                    cancel.set(true);
                    return;
                }

                // First get the current scroll position, so that we can restore it after our update is finished
                int scrollPositionAdjustment = 0;
                // index and top together record the scroll state: the first visible row and its
                // pixel offset from the list's top edge.
                int index = listView.getFirstVisiblePosition();
                View v = listView.getChildAt(0);
                int top = (v == null) ? 0 : v.getTop();

                List<Program> programsToRemove = new ArrayList<Program>();
                for (int i = 0; i < adapter.getCount(); i++) {
                    Program p = adapter.getItem(i);
                    if (p.isExpiredLiveProgram()) {
                        programsToRemove.add(p);
                        // Example: with the top row at index 5 and expired programs at 1, 3 and 7,
                        // the adjustment is 2, since only 1 and 3 lie above the top row.
                        if (i < index) {
                            // It's not visible, but a program that will be removed is before the program that is currently on the top.
                            // Thus adjust the scroll position so as to keep the top-most program the same
                            scrollPositionAdjustment++;
                        }
                    }
                }

                // Removal waits until the scan ends so the position loop is not shifted by its own
                // removals.
                for (Program p : programsToRemove) {
                    adapter.remove(p);
                    Log.d(TAG, "Hiding \"" + p.title + "\" in the 60-second refresh cycle as it's a live program and has ended");
                }
                adapter.notifyDataSetChanged();

                // Continuing the example, selection goes to 5 - 2 = 3 at the same pixel offset,
                // which is the row that was at 5 before removal.
                listView.setSelectionFromTop(index - scrollPositionAdjustment, top);

                // Set to check again in 60 seconds
                new Handler().postDelayed(this, 60000);
            }
        };

        // Run the first refresh right away; the returned flag stops the interval
        new Handler().post(updateAndReschedule);

        return cancel;
    }
}
