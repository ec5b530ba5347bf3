/*
 * Shows a row of small rating icons for a program: one age-limit badge and one icon for each
 * recognised content tag. Icons come from a fixed map of string keys to drawables. Keys missing
 * from the map are skipped, and the row stays GONE unless at least one icon is added. setIcons
 * clears the row and rebuilds it, so one view can be reused for other programs.
 */
package fi.mivafen.ui.shared;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import fi.mivafen.R;
import fi.mivafen.domain.Program;

import java.util.HashMap;
import java.util.Map;

public class IconLayout extends LinearLayout {

    public IconLayout(Context context) {
        super(context);

        setId(IdSequence.get());
        setGravity(Gravity.CENTER_VERTICAL);

        setVisibility(GONE);
    }

    public IconLayout(Context context, Program program) {
        this(context);

        addViewsFor(program);
    }

    public void setIcons(Program program) {
        // The old icons are removed first, so icons from earlier programs never pile up.
        removeAllViewsInLayout();
        addViewsFor(program);
    }

    private void addViewsFor(Program program) {
        setVisibility(GONE);

        // An age limit or tag without an icon in the map, null included, adds no icon.
        boolean hasAgeLimitImage = !"unknown".equals(program.agelimit) && IconView.resources.containsKey("agelimit_" + program.agelimit);

        if (hasAgeLimitImage) {
            addView(new IconView(getContext(), "agelimit_" + program.agelimit));
            setVisibility(VISIBLE);
        }

        if (program.parentalTags != null) {
            for (String parentalTag : program.parentalTags) {
                // A tag such as "violence" looks up fi_violence. A tag that appears twice in the
                // list adds two icons.
                if (IconView.resources.containsKey("fi_" + parentalTag)) {
                    addView(new IconView(getContext(), "fi_" + parentalTag));
                    setVisibility(VISIBLE);
                }
            }
        }
    }

    @SuppressLint("ViewConstructor")
    private static final class IconView extends ImageView {

        /**
         * The map is filled by an anonymous HashMap subclass with an instance initializer. The
         * IconView constructor unboxes the looked-up value, so it must only be given keys that are
         * in this map, which addViewsFor checks first.
         */
        private static final Map<String, Integer> resources =
                new HashMap<String, Integer>() {
                    {
                        put("fi_drugs", R.drawable.fi_drugs);
                        put("fi_sex", R.drawable.fi_sex);
                        put("fi_fear", R.drawable.fi_fear);
                        put("fi_violence", R.drawable.fi_violence);

                        put("agelimit_unknown", R.drawable.ikaraja_unknown);
                        put("agelimit_S", R.drawable.ikaraja_s);
                        put("agelimit_7", R.drawable.ikaraja_7);
                        put("agelimit_12", R.drawable.ikaraja_12);
                        put("agelimit_16", R.drawable.ikaraja_16);
                        put("agelimit_18", R.drawable.ikaraja_18);
                    }
                };

        public IconView(Context context, String id) {
            super(context);
            setImageResource(resources.get(id));
            setLayoutParams(Layouts.newLinearLayoutParams(context, 27, 27));
            // The 5 dip of left padding spaces each icon from the one before it.
            Layouts.setDipPadding(this, 5, 0, 0, 0);
        }
    }
}
