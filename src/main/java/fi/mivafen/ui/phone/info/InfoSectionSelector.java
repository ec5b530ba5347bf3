/*
 * Horizontal row of tappable headings that works as a tab strip. Tapping a heading reports its
 * index to the listener, and select shows one heading in black while the rest stay light. The
 * listener is set from outside after construction, and taps made before that are ignored.
 */
package fi.mivafen.ui.phone.info;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

import fi.mivafen.ui.phone.layout.LLB;
import fi.mivafen.ui.shared.Fonts;
import fi.mivafen.ui.shared.IdSequence;
import fi.mivafen.ui.shared.Label;
import fi.mivafen.ui.shared.Layouts;

import java.util.ArrayList;
import java.util.List;

final class InfoSectionSelector extends LinearLayout {
  private List<Label> labels = new ArrayList<Label>();
  
  public InfoSectionSelector(final Context ctx,
      final List<InfoSection> sections) {
    super(ctx);
    this.setId(IdSequence.get());
    
    for (final InfoSection section : sections) {
      final Label label = new Label(ctx);
      label.setText(section.heading);
      label.font(Fonts.fonts(ctx).light, 28);
      label.setTextColor(Label.ULTRA_LIGHT_TEXT_COLOR);
      labels.add(label);
      // InfoSection does not override equals, so indexOf compares by identity; each section gets
      // its own index unless the same instance appears twice.
      final int position = sections.indexOf(section);
      label.setOnClickListener(new OnClickListener() {
          @Override public final void onClick(final View view) {
            if (listener != null) listener.onPageSelected(position);
          }
      });
      final LLB lp = new LLB(ctx, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
      lp.rightMargin = Layouts.dipToPx(lp.ctx, 30);
      this.addView(label, lp);
    }

    // The first heading starts highlighted to match a pager that opens at page 0; with an empty
    // list nothing is highlighted.
    select(0);
  }

  ViewSynchronizer.SimplePageChangeListener listener; 
  /**
   * A position out of range leaves every heading light.
   */
  public final void select(final int position) {
    for (int i = 0; i < labels.size(); i++)
      labels.get(i).setTextColor(i == position ? Color.BLACK : Label.ULTRA_LIGHT_TEXT_COLOR);
  }
}
