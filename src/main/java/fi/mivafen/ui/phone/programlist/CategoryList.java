/*
 * A single-choice list of category names, each row a Label that the adapter reuses. A row's text
 * turns orange when pressed or checked and is white otherwise. The list starts INVISIBLE, and
 * ParallaxScrollSynchronizer checks rows as the other views scroll.
 */
package fi.mivafen.ui.phone.programlist;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import fi.mivafen.R;
import fi.mivafen.ui.shared.IdSequence;
import fi.mivafen.ui.shared.Label;
import fi.mivafen.ui.shared.Layouts;

import java.util.List;

final class CategoryList extends ListView {
    /**
     * ColorStateList uses the first state set that matches. Pressed therefore wins over activated,
     * and the enabled entry is the white fallback for normal rows.
     */
    private static final ColorStateList colors = new ColorStateList(new int[][] { {android.R.attr.state_pressed}, {android.R.attr.state_activated}, {android.R.attr.state_enabled}},
                                              new int[] { Label.TV_ORANGE, Label.TV_ORANGE, Color.WHITE });

    CategoryList(final Context ctx, final List<String> categories) {
        super(ctx);
        setId(IdSequence.get());
        // Single choice lets only one row be checked at a time, and the checked row is shown
        // through state_activated.
        setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // With a transparent selector, only the text color shows a row's state.
        setSelector(android.R.color.transparent);
        setVisibility(View.INVISIBLE);
        setPadding(Layouts.dipToPx(ctx, 15), 0, 0, 0);

        setBackgroundResource(R.drawable.bg_pattern_black_tile);
        // The resource id is -1 because getView builds its own rows and never inflates one.
        setAdapter(new ArrayAdapter<String>(ctx, -1, categories) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                Label v;
                if (convertView != null) {
                    // The cast holds because this adapter only ever creates Labels.
                    v = Label.class.cast(convertView);
                } else {
                    v = new Label(ctx);
                    v.setGravity(Gravity.CENTER_VERTICAL);
                    v.setTextColor(colors);
                    v.setMinimumHeight(Layouts.dipToPx(ctx, 40));
                }
                v.setText(categories.get(position));
                return v;
            }
        });
    }
}
