/*
 * Shows the page titles as a horizontal, snapping, infinitely scrolling strip of labels. A
 * selected label turns black, and the others are gray. Freezing disables the strip and fades out
 * every label except the selected one. If a scroll is still running, the label it will land on is
 * kept instead, and the fade is timed to end together with the scroll. Unfreezing fades the same
 * labels back in.
 */
package fi.mivafen.ui.phone.programlist;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import fi.mivafen.R;
import fi.mivafen.ui.shared.Fonts;
import fi.mivafen.ui.shared.HorizontalSelectableSnappingInfiniteScrollView;
import fi.mivafen.ui.shared.IdSequence;
import fi.mivafen.ui.shared.Label;

import java.util.List;

public class ProgramListSelectorView extends HorizontalSelectableSnappingInfiniteScrollView {
  
  public ProgramListSelectorView(Context ctx, List<String> titles) {
    super(ctx, new TitleAdapter(ctx, titles));
    setId(IdSequence.get());
  }
  
  public final void toggleFrozen(boolean frozen) {
    setEnabled(!frozen);
    
    View selected = null;
    if (selectedIndex != -1) {
      selected = middlePageChildAt(selectedIndex);
    }
    
    // fillAfter keeps the faded state after the animation ends, so the labels stay hidden while
    // frozen.
    Animation fade = AnimationUtils.loadAnimation(getContext(), frozen ? R.anim.fade_out : R.anim.fade_in);
    fade.setFillAfter(true);
    
    if (!scroller.isFinished()) {
      int normalizedScrollIndex = normalizedItemIndexFromScrollOffset(scroller.getFinalX());
      selected = middlePageChildAt(normalizedScrollIndex);
      // Given a 600 ms scroll with 200 ms already gone and a 300 ms fade, the offset is 600 - 200
      // - 300 = 100 ms, so the fade ends when the scroll does.
      fade.setStartOffset(scroller.getDuration() - scroller.timePassed() - fade.getDuration());
    }
    
    for (int i = 0; i < content.getChildCount(); i++) {
      View child = content.getChildAt(i);
      if (child != selected) {
        child.clearAnimation(); //in case it was previously faded out
        child.startAnimation(fade);
      }
    }
  }
  
  private final static class TitleAdapter implements DataAdapter {
    private final Context ctx;
    private final List<String> titles;
    
    public TitleAdapter(Context ctx, List<String> titles) {
      this.ctx = ctx;
      this.titles = titles;
    }
    
    public final int numItems() {
      return titles.size();
    }
    
    public final View viewFor(int index) {
      // Each call builds a new label for the title at that index.
      return new SelectableLabel(ctx, titles.get(index));
    }
  }
  
  private static final class SelectableLabel extends Label {
    public SelectableLabel(Context ctx, String txt) {
      super(ctx);
      setText(txt);
      font(Fonts.fonts(ctx).light, 28).padding(10, 5, 20, 5).setTextColor(Color.GRAY);
    }

    @Override
    public final void setSelected(boolean selected) {
      setTextColor(selected ? Color.BLACK : Color.GRAY);
    }
  }
}
