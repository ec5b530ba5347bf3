/*
 * Lays out a horizontal row with one ProgramListLayout per program list and keeps them in lists in
 * the given order, for sibling lookups and in-place updates. The first four lists are added at
 * once, each with a first-draw animation index from 1 to 4. Every later list first appears as an
 * empty placeholder with the same layout params and is swapped in after a delay.
 */
package fi.mivafen.ui.tablet.category;

import android.content.Context;
import android.os.Handler;
import android.util.Pair;
import android.view.View;
import android.widget.LinearLayout;

import fi.mivafen.domain.ProgramList;
import fi.mivafen.ui.shared.Layouts;

import java.util.ArrayList;
import java.util.List;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

public class CategoryListLayout extends LinearLayout {
    /**
     * Holds every list layout, including those still waiting behind placeholders;
     * ProgramListLayout and the front page sort refresh both read it.
     */
    List<ProgramListLayout> lists = new ArrayList<ProgramListLayout>();
    public final String categoryName;

    public CategoryListLayout(final Context context, String categoryName, List<ProgramList> programLists, int listWidth) {
        super(context);
        this.categoryName = categoryName;
        setOrientation(LinearLayout.HORIZONTAL);
        int index = 0;
        List<Pair<ProgramListLayout, View>> animatedLayouts = new ArrayList<Pair<ProgramListLayout, View>>();
        for (ProgramList p : programLists) {
            // Indexes 0 to 3 pass index + 1, so the animation index is never 0, which
            // ProgramListLayout treats as no animation.
            boolean renderFirst4ImmediatelyAnimateRest = (index < 4);
            final ProgramListLayout listLayout =
                    new ProgramListLayout(getContext(), p.title, this, renderFirst4ImmediatelyAnimateRest ? index + 1 : 0);
            index++;
            listLayout.updateProgramList(p.programs);
            lists.add(listLayout);

            Layouts.LinearLayoutParamsBuilder layoutParams =
                    Layouts.newLinearLayoutParams(context, listWidth <= 0 ? WRAP_CONTENT : listWidth, MATCH_PARENT, 1.0f);
            if (renderFirst4ImmediatelyAnimateRest) {
                addView(listLayout, layoutParams);
            } else {
                final View placeholder = new View(context);
                animatedLayouts.add(Pair.create(listLayout, placeholder));
                addView(placeholder, layoutParams);
            }
        }

        // The remaining lists replace their placeholders one after another
        int delay = 0;
        // The first swap runs at 500 ms and each later one 100 ms after the previous, e.g. with
        // six lists the fifth appears at 500 ms and the sixth at 600 ms.
        for (final Pair<ProgramListLayout, View> item : animatedLayouts) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public final void run() {
                    View placeholder = item.second;
                    // Looked up when the task runs, so the list takes the placeholder's position
                    // at that moment.
                    int placeholderIndex = indexOfChild(placeholder);
                    addView(item.first, placeholderIndex, placeholder.getLayoutParams());
                    removeView(placeholder);
                }
            }, delay + 500);
            delay += 100;
        }
    }

    /**
     * Passes -1 so each list wraps its content width.
     */
    public CategoryListLayout(Context context, String categoryName, List<ProgramList> programLists) {
        this(context, categoryName, programLists, -1);
    }
}
