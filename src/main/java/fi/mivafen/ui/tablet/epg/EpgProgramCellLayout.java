/*
 * Shows one program in the guide grid as a title over a thin broadcast-status colour strip. The
 * constructor builds both children, tags the view with the program's id, applies the unselected
 * look and then binds the program through updateData, which can later rebind the cell to another
 * program. Selection goes through the overridden dispatchSetSelected: selected turns the strip and
 * the background black, and unselected clears the strip's override and restores the alternating
 * row colour chosen by index.
 */
package fi.mivafen.ui.tablet.epg;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;

import fi.mivafen.domain.EpgProgram;
import fi.mivafen.ui.shared.Fonts;
import fi.mivafen.ui.shared.Label;
import fi.mivafen.ui.shared.Layouts;
import fi.mivafen.ui.shared.VerticalLinearLayout;

public class EpgProgramCellLayout extends VerticalLinearLayout {

    private static final int evenRowColor = Color.parseColor("#646464");
    private static final int oddRowColor = Color.parseColor("#8f8f8f");

    /**
     * Position of the cell, used only to pick the alternating background.
     */
    private final int index;

    final ProgramBroadcastColor broadcastColor;
    private final Label programTitle;
    EpgProgram program;

    public EpgProgramCellLayout(final Context context, final EpgProgram newProgram, int index) {
        super(context);
        this.setTag(newProgram.getId());
        this.index = index;

        setGravity(Gravity.CENTER);
        programTitle = new Label(context);
        programTitle.setTextColor(Color.WHITE);
        programTitle.setTypeface(Fonts.fonts(context).light);
        programTitle.setGravity(Gravity.CENTER);
        Layouts.setDipPadding(programTitle, 2);
        addView(programTitle, Layouts.newLinearLayoutParams(context, ViewGroup.LayoutParams.MATCH_PARENT, 75));

        broadcastColor = new ProgramBroadcastColor(context, newProgram);
        addView(broadcastColor);

        // This must run after broadcastColor exists, because the unselected branch calls its
        // update; it also sets the first background colour.
        dispatchSetSelected(false);
        updateData(newProgram);
    }

    public final void updateData(EpgProgram newProgram) {
        this.program = newProgram;
        programTitle.setText(newProgram.program.title);
        // The strip keeps its own reference to the program, so it has to be pointed at the new one
        // before update() recomputes its colour.
        broadcastColor.epgProgram = newProgram;
        broadcastColor.update();
    }

    @Override
    public void dispatchSetSelected(boolean selected) {
        final int backgroundColor;
        if (selected) {
            broadcastColor.setOverrideColor(Color.BLACK);
            backgroundColor = Color.BLACK;
        } else {
            // Clearing the override and then calling update() lets the strip recompute its status
            // colour from the program instead of staying black.
            broadcastColor.overrideColor = null;
            broadcastColor.update();
            // Even indices use evenRowColor and odd ones use oddRowColor, for example index 4 gets
            // the darker grey and index 3 the lighter one.
            backgroundColor = (index % 2) == 0 ? evenRowColor : oddRowColor;
        }
        setBackgroundColor(backgroundColor);
    }

}
