/*
 * Builds a tablet screen with a horizontally scrolling row of program lists. The row shows either
 * one chosen category's lists or a front page assembled from every category in data. showCategory
 * records an analytics view, shows the sort buttons only when no category is chosen, and calls
 * populateScrollView, which replaces the previous CategoryListLayout in contentView. On the front
 * page, the tag of the selected CategorySortButton is the filter. A click on another button
 * refreshes the existing list layouts in place, and with data left null the front page has no
 * lists.
 */
package fi.mivafen.ui.tablet.category;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import fi.mivafen.R;
import fi.mivafen.domain.Category;
import fi.mivafen.domain.ProgramList;
import fi.mivafen.infrastructure.Analytics;
import fi.mivafen.ui.shared.Fonts;
import fi.mivafen.ui.shared.Label;
import fi.mivafen.ui.shared.Layouts;
import fi.mivafen.ui.shared.VerticalLinearLayout;
import fi.mivafen.ui.tablet.common.OnScrollListener;
import fi.mivafen.ui.tablet.common.MivafenHorizontalScrollView;
import fi.mivafen.ui.tablet.menu.MenuLayout;
import fi.mivafen.ui.tablet.menu.MenuView;

import java.util.ArrayList;
import java.util.List;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

public class CategoryFrontPageView extends VerticalLinearLayout implements MenuView {

    /**
     * Header toggle whose label text is also its view tag, which createFrontPageLists reads as the
     * program list title to filter by.
     */
    private final class CategorySortButton extends VerticalLinearLayout {

        private int defaultColor = Color.rgb(226, 226, 226);
        private int selectedColor = Color.rgb(255, 198, 0);
        /**
         * Flipped only by swapSelectedState; no other code keeps it in step with the other
         * buttons, so callers swap both the old and the new selection.
         */
        private boolean isSelected = false;
        private View indicatorView;

        public CategorySortButton(Context context, String labelText, int margins, View.OnClickListener onClickListener) {
            super(context);
            setGravity(Gravity.CENTER_VERTICAL);

            VerticalLinearLayout labelLayout = new VerticalLinearLayout(context);
            addView(labelLayout, Layouts.newLayoutParams(context, WRAP_CONTENT, WRAP_CONTENT));

            Label label = new Label(context);
            label.setTextSize(16);
            label.setTypeface(Fonts.fonts(context).light);
            label.setText(labelText);
            LinearLayout.LayoutParams labelParams =
                    new LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
            // The margins value is compared with ==, not as bit flags: RIGHT gives 0 left and 10dp
            // right, LEFT gives 10dp left and 0 right, and BOTH (value 3) gives 10dp on each side.
            labelParams.setMargins(
                    margins == SortButtonMargins.RIGHT ? 0 : Layouts.dipToPx(context, 10),
                    0,
                    margins == SortButtonMargins.LEFT ? 0 : Layouts.dipToPx(context, 10),
                    0
            );
            labelLayout.addView(label, labelParams);

            indicatorView = new View(context);
            indicatorView.setBackgroundColor(defaultColor);
            // Bar under the label, stretched to the label layout's width; its color alone marks
            // the selection.
            labelLayout.addView(indicatorView, Layouts.newLayoutParams(context, MATCH_PARENT, 4));
            setTag(labelText);
            setOnClickListener(onClickListener);
        }

        /**
         * Toggles between the grey and yellow colors, and two calls restore the original state, so
         * each selection change needs exactly one call on the old button and one on the new.
         */
        public void swapSelectedState() {
            if (isSelected) {
                indicatorView.setBackgroundColor(defaultColor);
            } else {
                indicatorView.setBackgroundColor(selectedColor);
            }

            isSelected = !isSelected;
        }
    }

    /**
     * Side flags for CategorySortButton: the named side is the one that keeps a 10dp margin next
     * to the label.
     */
    public static final class SortButtonMargins {
        public static final int LEFT = 1;
        public static final int RIGHT = 2;
        public static final int BOTH = LEFT | RIGHT;
        protected SortButtonMargins() {}
    }

    public final MivafenHorizontalScrollView scrollView;
    /**
     * Categories the front page is assembled from; it is read each time front page lists are
     * built, so a new value takes effect at the next populateScrollView or sort click.
     */
    public List<Category> data;
    /**
     * Null means the front page; otherwise the lists of this category are shown as they are.
     */
    private Category selectedCategory;
    private final LinearLayout headerLayout;
    private final LinearLayout contentView;
    private final Label label;
    /**
     * The row currently inside contentView, or null before the first populateScrollView and after
     * clearScrollView; sort clicks are ignored while it is null.
     */
    private CategoryListLayout listLayout;
    /**
     * The one highlighted sort button; its tag is the active front page filter.
     */
    private CategorySortButton currentSelection;

    public CategoryFrontPageView(Context context){
        super(context);

        setBackgroundResource(R.drawable.bg_pattern_tile);

        headerLayout = new LinearLayout(context);
        headerLayout.setGravity(Gravity.CENTER_VERTICAL);
        addView(headerLayout, Layouts.newLinearLayoutParams(context, MATCH_PARENT, 70));
        Layouts.setDipPadding(headerLayout, 0, 0, 0, 0);

        label = new Label(context);
        label.setTypeface(Fonts.fonts(context).light);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 38);
        label.setText("TV-ohjelmat");
        // Left padding of MENU_WIDTH + 10 puts the title past the menu and lines it up with the
        // spacer at the start of contentView.
        label.padding(MenuLayout.MENU_WIDTH + 10, 10, 0, 0);
        headerLayout.addView(label, Layouts.newLinearLayoutParams(context, MATCH_PARENT, MATCH_PARENT, 1.0f));

        View.OnClickListener onClickListener = new SortButtonClickListener();
        currentSelection = new CategorySortButton(context, "Suosituimmat", SortButtonMargins.RIGHT, onClickListener);
        // The first button starts selected, so its label is the initial filter.
        currentSelection.swapSelectedState();
        headerLayout.addView(currentSelection, Layouts.newLinearLayoutParams(context, WRAP_CONTENT, MATCH_PARENT, 0));

        headerLayout.addView(new CategorySortButton(context, "Uusimmat", SortButtonMargins.BOTH, onClickListener), Layouts.newLinearLayoutParams(context, WRAP_CONTENT, MATCH_PARENT, 0));
        headerLayout.addView(new CategorySortButton(context, "Suorana", SortButtonMargins.BOTH, onClickListener), Layouts.newLinearLayoutParams(context, WRAP_CONTENT, MATCH_PARENT, 0));
        headerLayout.addView(new CategorySortButton(context, "Poistumassa", SortButtonMargins.LEFT, onClickListener), Layouts.newLinearLayoutParams(context, WRAP_CONTENT, MATCH_PARENT, 0));
        // Fixed-width empty view after the last button leaves a gap at the right end of the
        // header.
        headerLayout.addView(new View(context), Layouts.newLinearLayoutParams(context, 50, MATCH_PARENT, 0));

        View divider = new View(context);
        divider.setBackgroundColor(Color.rgb(226, 226, 226));
        addView(divider, Layouts.newLayoutParams(context, MATCH_PARENT, 1));
        Layouts.setDipPadding(divider, MenuLayout.MENU_WIDTH + 10, 0, 0, 0);

        scrollView = new MivafenHorizontalScrollView(context);
        // The title follows the row's scroll offset, so it slides away as the lists scroll.
        scrollView.addScrollListener(new MoveViewAlongWithScroll(label));
        addView(scrollView, Layouts.newLayoutParams(context, WRAP_CONTENT, MATCH_PARENT));

        contentView = new LinearLayout(context);

        // Spacer of MENU_WIDTH + 10 dp so the first list starts beside the menu; the list row is
        // always added after it.
        contentView.addView(new View(context), new ViewGroup.LayoutParams(Layouts.dipToPx(context, MenuLayout.MENU_WIDTH + 10), MATCH_PARENT));
        scrollView.addView(contentView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
    }

    private final class MoveViewAlongWithScroll implements OnScrollListener {
        private final View view;

        public MoveViewAlongWithScroll(View view) {
            this.view = view;
        }

        @Override
        public final void onScrollChanged(int l, int t) {
            // Negating the offsets moves the view against the scroll position, e.g. a scroll to x
            // = 200 shifts it 200 pixels left, as if it scrolled with the content.
            view.setTranslationX(-l);
            view.setTranslationY(-t);
        }
    }

    private final class SortButtonClickListener implements View.OnClickListener {

        @Override
        public final void onClick(View v) {
            CategorySortButton newSelection = (CategorySortButton) v;
            // A click on the selected button, or one made before any row exists, changes nothing,
            // so the indicator state and the filter stay as they were.
            if (newSelection == currentSelection || listLayout == null) {
                return;
            }

            newSelection.swapSelectedState();
            currentSelection.swapSelectedState();
            currentSelection = newSelection;
            // The refresh is queued on the current thread's message queue and runs after this
            // click returns; by then currentSelection already points at the new button, so
            // createFrontPageLists uses the new filter.
            new Handler().post(new Runnable() {
                @Override
                public final void run() {
                    // Reuses the existing ProgramListLayouts instead of building a new row: the
                    // i-th layout gets the i-th filtered list and its title, and layouts past the
                    // list count are hidden, e.g. 5 layouts and 3 matches leave the last two GONE.
                    CategoryListLayout layout = listLayout;
                    List<ProgramList> list = createFrontPageLists();
                        for (int i=0;i<layout.lists.size();i++){
                            ProgramListLayout programLayout = layout.lists.get(i);
                            if (list.size() > i) {
                                ProgramList programList = list.get(i);
                                programLayout.updateProgramList(programList.programs);
                                programLayout.setListTitle(programList.title);
                                programLayout.setVisibility(VISIBLE);
                            } else {
                                programLayout.setVisibility(GONE);
                            }
                        }
                    }
            });
        }
    }

    /**
     * Removes the previous row first, so contentView holds one row at a time. It then builds a
     * fresh row of 330-wide lists from the current category or the current filter.
     */
    public final void populateScrollView(){
        clearScrollView();
        // This title becomes the row's categoryName, which decides the analytics strings of its
        // lists.
        String title = selectedCategory != null ? selectedCategory.title : "TV-ohjelmat";
        label.setText(title);
        List<ProgramList> extractedLists =
                (selectedCategory != null) ? selectedCategory.programLists
                        : createFrontPageLists();
        listLayout =
                new CategoryListLayout(getContext(), title, extractedLists, 330);

        contentView.addView(listLayout,
                Layouts.newLayoutParams(getContext(), WRAP_CONTENT, MATCH_PARENT)
        );
    }

    private List<ProgramList> createFrontPageLists() {
        List<ProgramList> extractedLists = new ArrayList<ProgramList>();
        if (data != null) {
            // Each category adds every list whose title equals the filter, renamed to the
            // category's title, so the front page shows matches in data order, e.g. two categories
            // each holding a list named like the filter give two lists titled after those
            // categories.
            String currentFilter = (String) currentSelection.getTag();
            for (Category subCat : data) {
                for (ProgramList pl : subCat.programLists) {
                    if (pl.title.equals(currentFilter)) {
                        extractedLists.add(new ProgramList(subCat.title, pl.programs));
                    }
                }
            }
        }
        return extractedLists;
    }

    /**
     * Does nothing when no row exists.
     */
    private void clearScrollView() {
        if (listLayout != null) {
            contentView.removeView(listLayout);
            listLayout = null;
        }
    }

    @Override
    public final View contentView() {
        // The whole view serves as the menu's content.
        return this;
    }

    @Override
    public final View includeInMenu() {
        return null;
    }

    /**
     * Null shows the front page with the sort buttons. A category hides the buttons and shows its
     * own lists, and the analytics name adds the category title after a colon.
     */
    public final void showCategory(Category category) {
        String trackingString;

        if(category != null) {
            trackingString = "TV-ohjelmat: " + category.title;
        } else {
            trackingString = "TV-ohjelmat";
        }

        Analytics.trackView(getContext(), trackingString);

        // Only CategorySortButton children are toggled; the title label and the trailing spacer
        // stay visible.
        for (int i=0;i<headerLayout.getChildCount();i++){
            View view = headerLayout.getChildAt(i);
            if (view instanceof CategorySortButton) {
                view.setVisibility(category == null ? VISIBLE : GONE);
            }
        }
        selectedCategory = category;
        populateScrollView();
    }

    @Override
    public final boolean isMenuExpandedByDefault() {
        return true;
    }

    @Override
    public void beforeShowAnimation() {
    }

    @Override
    public final void beforeHideAnimation() {
    }

    @Override
    public final void afterShowAnimation() {
    }

    @Override
    public final void afterHideAnimation() {
        // Drops the list row once the view is hidden; the next showCategory builds it again.
        clearScrollView();
    }
}
