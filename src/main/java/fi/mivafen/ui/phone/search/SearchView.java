package fi.mivafen.ui.phone.search;

import android.app.Activity;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.google.common.base.Strings;

import fi.mivafen.R;
import fi.mivafen.application.MivafenApplication;
import fi.mivafen.domain.ProgramList;
import fi.mivafen.infrastructure.Analytics;
import fi.mivafen.infrastructure.Callback;
import fi.mivafen.infrastructure.Server;
import fi.mivafen.ui.phone.layout.RLB;
import fi.mivafen.ui.phone.programlist.ProgramListView;
import fi.mivafen.ui.shared.IdSequence;
import fi.mivafen.ui.shared.TransparentVeil;
import fi.mivafen.ui.shared.android.SoftKeyboard;

public class SearchView extends RelativeLayout {
    final static int DARK_BACKGROUND_COLOR = Color.rgb(229, 229, 229);

    private final SearchBar searchBar;
    final RLB searchResultsLayoutParams;
    View searchResultsView;
    TransparentVeil searchResultsVeil;

    public SearchView(final Activity ctx, final boolean isPopUpOnTopOfContentView) {
        super(ctx);
        setId(IdSequence.get());
        setBackgroundResource(R.drawable.bg_pattern_tile);

        // Create the search bar
        searchBar = new SearchBar(ctx, new Callback<String>() {
            @Override
            public void apply(final String searchString) {
                // Empty or null queries are ignored, so no tracking or server request happens.
                if (!Strings.isNullOrEmpty(searchString)) {
                    Server server = MivafenApplication.getMivafenApp(ctx).server;
                    Analytics.trackSearch(ctx, searchString);
                    server.search(ctx, searchString, new Callback<ProgramList>() {
                        @Override
                        public void apply(final ProgramList searchResult) {
                            // Replace the search result view (either search results or a
                            // label explaining the nature of the search results)
                            searchResultsVeil.setVisibility(GONE);
                            removeView(searchResultsView);
                            if (searchResult.programs.size() > 0) {
                                // The results are always shown in a fresh list, which removes
                                // expired live programs on its own interval.
                                searchResultsView = new ProgramListView(ctx, searchResult.programs, "Haku");
                            } else {
                                searchResultsView = new SearchNoResult(ctx);
                            }
                            addView(searchResultsView, searchResultsLayoutParams);
                            // The new results view was added above the veil, so the veil is
                            // brought back to the front to keep it covering the results.
                            bringChildToFront(searchResultsVeil);
                        }
                    });
                }
            }
        }, new Callback<EditText>() {
            @Override
            public void apply(EditText argument) {
                // Called when the user clicked on the search field,
                // thus it requires focus and will have a keyboard visible
                searchResultsVeil.setVisibility(VISIBLE);
            }
        });

        // -------------------------------------------------------------------------------------------

        // Create the view that shows the search results (which either consists of search results or
        // a label explaining the nature of the search results (results, no results, ...)
        searchResultsView = new SearchViewFeedbackLabel(ctx, R.string.type_search_query_into_textfield);

        // Create the veil that shows whenever the keyboard is open. The veil covers the
        // search results area, but not the search field or the back button.
        // When the user taps the veil, the keyboard is dismissed and the touch is passed on.
        TransparentVeil veil = new TransparentVeil(ctx);
        veil.setVisibility(GONE);
        veil.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                // Close the soft keyboard
                SoftKeyboard.closeSoftKeyboard(searchBar.searchField);

                // Hide the veil
                searchResultsVeil.setVisibility(GONE);

                // Do not consume the touch event
                return false;
            }
        });

        // Callbacks created above read this field, so it is set before the user can interact with
        // the view.
        searchResultsVeil = veil;

        // -------------------------------------------------------------------------------------------

        // Add outside element
        SearchHeader header = new SearchHeader(ctx, isPopUpOnTopOfContentView);
        addView(header, new RLB(ctx, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).top().left());

        addView(searchBar, new RLB(ctx, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).and(BELOW, header).margins(15, 20, 15).topMargin(15));

        // Add search results
        searchResultsLayoutParams = new RLB(ctx, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT).bottom().and(BELOW, searchBar);
        addView(searchResultsView, searchResultsLayoutParams);

        // The veil shares the results' layout params, so it covers exactly the results area and
        // leaves the header and search bar uncovered.
        addView(searchResultsVeil, searchResultsLayoutParams);

        // When this view is brought up, immediately open the Soft Keyboard
        SoftKeyboard.openSoftKeyboard(searchBar.searchField);
    }

}
