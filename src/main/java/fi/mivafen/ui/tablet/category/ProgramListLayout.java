/*
 * Shows one titled program list inside a category row: a header label above a ProgramListView,
 * which calls back here as its ProgramListParent. The parent CategoryListLayout is used to clear
 * selections in sibling lists. Its categoryName, together with this list's header title, also
 * builds the analytics names. updateProgramList and setListTitle let the same instance show new
 * content without being rebuilt.
 */
package fi.mivafen.ui.tablet.category;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;

import com.google.common.base.Strings;

import fi.mivafen.R;
import fi.mivafen.domain.Program;
import fi.mivafen.ui.shared.Fonts;
import fi.mivafen.ui.shared.Label;
import fi.mivafen.ui.shared.Layouts;
import fi.mivafen.ui.shared.VerticalLinearLayout;
import fi.mivafen.ui.tablet.common.ScrollListViewToTop;
import fi.mivafen.ui.tablet.programlist.ProgramListParent;
import fi.mivafen.ui.tablet.programlist.ProgramListView;

import java.util.Date;
import java.util.List;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;

public class ProgramListLayout extends VerticalLinearLayout implements ProgramListParent {
    final ProgramListView programsList;
    private final Label headerText;
    private final CategoryListLayout parentCategory;

    public ProgramListLayout(Context context, String categoryHeader, CategoryListLayout parentCategory,
            int animateOnFirstDrawIndex) {
        super(context);

        this.parentCategory = parentCategory;

        headerText = new Label(context);
        headerText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32);
        headerText.padding(20, 0, 0, 0);
        headerText.setText(categoryHeader);
        headerText.setTypeface(Fonts.fonts(context).light);
        headerText.setBackgroundResource(R.drawable.bg_pattern_tile);
        headerText.setGravity(Gravity.CENTER_VERTICAL);

        addView(headerText, Layouts.newLayoutParams(context, MATCH_PARENT, 70));

        programsList = new ProgramListView(context, this);
        // An index of 0 skips the scroll-to-top draw behavior; CategoryListLayout passes 1 to 4
        // only for the lists it adds at once.
        if (animateOnFirstDrawIndex > 0) {
            programsList.setOnDrawBehavior(
                    new ScrollListViewToTop(programsList, animateOnFirstDrawIndex));
        }
        addView(programsList, Layouts.newLayoutParams(context, MATCH_PARENT, MATCH_PARENT));
    }

    public final void updateProgramList(List<Program> programs) {
        // Clears the previous selection and open cell before new data replaces the positions they
        // refer to.
        programsList.selectedPosition = -1;
        programsList.openCell = null;
        Date now = new Date();
        // Stale live feeds are judged against the single timestamp taken just above.
        programs = programsList.markAndFilterStaleLiveFeeds(programs, now);
        programsList.replaceProgramsWith(programs);
        programsList.adapter.notifyDataSetChanged();
    }

    @Override
    public final void childListDidSelect(ProgramListView expandedView) {
        // Every other list in the same row drops its selection, so only the list that reported a
        // selection keeps one.
        for (ProgramListLayout list : parentCategory.lists) {
            if (expandedView != list.programsList) {
                list.programsList.dismissSelection(null, false);
            }
        }
    }

    @Override
    public final void childListDidDismissWithoutSelection() {
    }

    private String getListTitle() {
        return (String) headerText.getText();
    }

    public void setListTitle(String title) {
        headerText.setText(title);
    }

    @Override
    public final String getTrackingString() {
        String section = parentCategory.categoryName;
        String trackingString;

        // Three fixed section names are reported as they are. The program section adds the list
        // title unless that title is empty or the same as the section, and any other section name
        // is prefixed, e.g. a section "X" gives "TV-ohjelmat: X".
        if ("Haku".equals(section) || "Etusivu".equals(section) || "Ohjelmaopas".equals(section)) {
            trackingString = section;
        } else if ("TV-ohjelmat".equals(section)) {
            if ("TV-ohjelmat".equals(getListTitle()) || Strings.isNullOrEmpty(getListTitle())) {
                trackingString = "TV-ohjelmat";
            } else {
                trackingString = "TV-ohjelmat: " + getListTitle();
            }
        } else {
            trackingString = "TV-ohjelmat: " + section;
        }

        return trackingString;
    }

    @Override
    public final String getVideoClickTrackingString() {
        String section = parentCategory.categoryName;
        // In the program section the list title is reported; otherwise the row's category name is.
        if ("TV-ohjelmat".equals(section)) {
            return getListTitle();
        } else {
            return section;
        }
    }
}
