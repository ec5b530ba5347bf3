/*
 * Implements a search screen shown beside the tablet menu, made of a header row with an icon, a
 * single-line query field and a clear button, and a placeholder shown until results arrive. A
 * search action in the field logs the query to analytics and asks the server for matches. It then
 * feeds the returned ProgramList to the inherited result views. The input field is kept so that
 * the clear button and the menu's animation hooks can open or close the soft keyboard on it.
 */
package fi.mivafen.ui.tablet.search;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import fi.mivafen.R;
import fi.mivafen.domain.ProgramList;
import fi.mivafen.infrastructure.Analytics;
import fi.mivafen.infrastructure.Callback;
import fi.mivafen.infrastructure.Server;
import fi.mivafen.ui.shared.Fonts;
import fi.mivafen.ui.shared.Label;
import fi.mivafen.ui.shared.Layouts;
import fi.mivafen.ui.shared.VerticalLinearLayout;
import fi.mivafen.ui.shared.android.SoftKeyboard;
import fi.mivafen.ui.tablet.common.AbstractMultiProgramListView;
import fi.mivafen.ui.tablet.menu.MenuLayout;
import fi.mivafen.ui.tablet.menu.MenuView;
import fi.mivafen.ui.tablet.programlist.ProgramListCellLayout;

/**
 * The lint warning is suppressed because the only constructor needs a Server, so the view cannot
 * be inflated from XML.
 */
@SuppressLint("ViewConstructor")
public class SearchView extends AbstractMultiProgramListView implements MenuView {
    /**
     * Receives every query sent from the header row's editor listener.
     */
    final Server server;
    /**
     * Stays null until createHeaderRow runs; the clear button, the search handler and all keyboard
     * hooks use it.
     */
    EditText input;

    public SearchView(Context context, Server server) {
        super(context, true);
        this.server = server;
        // The left padding is the menu width plus 10 dip, so the content starts to the right of
        // the expanded menu.
        Layouts.setDipPadding(this, MenuLayout.MENU_WIDTH + 10, 10, 10, 0);
    }

    @Override
    protected final View createHeaderRow(Context context) {
        // The row holds, in order, a 40 dip icon, the query field and a 40 dip clear icon.
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setBackgroundColor(Color.rgb(226, 226, 226));

        ImageView searchIcon = new ImageView(context);
        searchIcon.setScaleType(ImageView.ScaleType.FIT_XY);
        searchIcon.setImageResource(R.drawable.search_icon_small);
        row.addView(searchIcon, Layouts.newLinearLayoutParams(context, 40, 40, 0).dipMargins(context, 15, 0, 10, 0));

        final EditText editText = new EditText(context);
        editText.setTextColor(Color.BLACK);
        editText.setSingleLine();
        editText.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        editText.setBackgroundColor(Color.TRANSPARENT);
        editText.setTypeface(Fonts.fonts(context).regular);
        editText.setTextSize(28);
        // Shows a search key on the soft keyboard, which sends IME_ACTION_SEARCH to the listener
        // below.
        editText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Search runs on the IME_ACTION_SEARCH set above, on IME_ACTION_NEXT or on
                // IME_NULL, which is what a hardware Enter key reports. Returning false lets the
                // editor still do its default handling for the action.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_NULL) {
                    final String query = editText.getText().toString();
                    Analytics.trackSearch(getContext(), query);
                    // Called with null while the request is pending; the callback calls it again
                    // with the real list before the content is updated.
                    toggleResultViewsVisibility(null);
                    server.search(getContext(), query, new Callback() {
                        @Override
                        public void apply(Object data) {
                            // The cast assumes the server callback delivers a ProgramList; any
                            // other type throws ClassCastException here.
                            ProgramList result = (ProgramList) data;
                            toggleResultViewsVisibility(result);
                            updateContent(result);
                        }
                    });
                    // The keyboard closes as soon as the request is issued, without waiting for
                    // the callback.
                    SoftKeyboard.closeSoftKeyboard(input);
                }
                return false;
            }
        });
        editText.setOnTouchListener(new SoftKeyboard.RegainFocusTouchListener());
        input = editText;

        // Weight 1 makes the field fill whatever width the two fixed-size icons leave.
        LinearLayout.LayoutParams inputParams = Layouts.newLinearLayoutParams(context, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1);
        row.addView(editText, inputParams);

        ImageView clearTextIcon = new ImageView(context);
        clearTextIcon.setScaleType(ImageView.ScaleType.FIT_XY);
        clearTextIcon.setImageResource(R.drawable.clear_text_icon);
        clearTextIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing only empties the field; the results already shown stay until the next
                // search.
                input.setText("");
                // Reopens the keyboard so a new query can be typed at once.
                SoftKeyboard.openSoftKeyboard(input);
            }
        });
        row.addView(clearTextIcon, Layouts.newLinearLayoutParams(context, 40, 40, 0).dipMargins(context, 10, 0, 15, 0));

        return row;
    }

    @Override
    protected final View createViewBeforeContentIsLoaded(Context context) {
        VerticalLinearLayout parent = new VerticalLinearLayout(context);
        // The top offset comes from the superclass, so the placeholder sits where results will
        // appear.
        Layouts.setDipPadding(parent, 0, calculatePaddingTopForResultsPlaceholder(context), 0, 0);

        ImageView imageView = new ImageView(context);
        imageView.setImageResource(R.drawable.search_icon_large);

        String text = context.getString(R.string.type_search_query_into_textfield);
        Label textView = new Label(context);
        textView.setText(text);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32);
        textView.setTextColor(Color.parseColor("#C6C6C6"));

        parent.addView(imageView, Layouts.newLinearLayoutParams(context, 140, 140));
        parent.addView(textView, Layouts.newLinearLayoutParams(context, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        parent.setGravity(Gravity.CENTER_HORIZONTAL);
        parent.setVisibility(View.VISIBLE);

        return parent;
    }

    @Override
    public final boolean isMenuExpandedByDefault() {
        // The menu starts expanded whenever this screen is shown.
        return true;
    }

    @Override
    public final View contentView() {
        return this;
    }

    @Override
    public final View includeInMenu() {
        // Returning null adds no extra view to the menu.
        return null;
    }

    @Override
    public final String getTrackingString() {
        return "Haku";
    }

    @Override
    public final String getVideoClickTrackingString() {
        return "Haku";
    }

    @Override
    public final void onShowDetail(ProgramListCellLayout view) {
        // The superclass opens the detail first, and then the keyboard is closed so it does not
        // cover the detail.
        super.onShowDetail(view);
        SoftKeyboard.closeSoftKeyboard(input);
    }

    @Override
    public final void beforeShowAnimation() {
    }

    @Override
    public final void beforeHideAnimation() {
        // Closes the keyboard before the screen animates away, so it does not stay up over the
        // next screen.
        SoftKeyboard.closeSoftKeyboard(input);
    }

    @Override
    public final void afterShowAnimation() {
        // After the screen appears, the keyboard opens for typing unless a program cell is already
        // open, in which case it is kept closed.
        if (isCellOpen) {
            SoftKeyboard.closeSoftKeyboard(input);
        } else {
            SoftKeyboard.openSoftKeyboard(input);
        }
    }

    @Override
    public final void afterHideAnimation() {
    }

}
