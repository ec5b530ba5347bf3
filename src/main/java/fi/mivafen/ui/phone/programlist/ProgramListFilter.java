/*
 * Shows a sort-order picker for the program pager. While collapsed, only the selected label and a
 * down-arrow icon are visible. Tapping that label expands the other labels, shows a full-frame
 * veil and fades the icon out. Tapping any label then selects it and collapses again, and so does
 * tapping the veil. Selecting a different label stores its text as the pager adapter's sort order
 * and asks the pager to rebuild its pages. The collapsed flag and the selected label are shared
 * between the constructor, the label listeners and collapse().
 */
package fi.mivafen.ui.phone.programlist;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import fi.mivafen.R;
import fi.mivafen.ui.phone.animation.Animations;
import fi.mivafen.ui.phone.layout.FLB;
import fi.mivafen.ui.phone.layout.LLB;
import fi.mivafen.ui.shared.IdSequence;
import fi.mivafen.ui.shared.ImageBuilder;
import fi.mivafen.ui.shared.Label;
import fi.mivafen.ui.shared.Layouts;
import fi.mivafen.ui.shared.TransparentVeil;
import fi.mivafen.ui.shared.VerticalLinearLayout;

import java.util.ArrayList;
import java.util.List;

final class ProgramListFilter extends FrameLayout {
  /**
   * Each title doubles as the sort key that gets passed to the data adapter's programsFor.
   */
  public static final String[] titles = {"Uusimmat", "Suosituimmat", "Suorana", "Poistumassa"};
  /**
   * This is also the pager adapter's starting sort order, so the first selection made in the
   * constructor triggers no reload.
   */
  public static final String initialSortOrder = titles[0];
  private static final int selectedColor = Color.rgb(238, 201, 41);
  
  boolean collapsed = true;
  Label selected;
  final ImageView icon;
  final TransparentVeil veil;
  private final ProgramListPager pager;
  private final LinearLayout texts;
  private final Animation animFadeIn;
  final Animation animFadeOut;
  


  public ProgramListFilter(Context ctx, ProgramListPager pager) {
    super(ctx);
    this.pager = pager;
    setId(IdSequence.get());
    
    // Added first with the frame's default full-size layout, so it sits under the labels and
    // catches taps everywhere else. It stays GONE while collapsed, so taps pass through to the
    // pager.
    veil = new TransparentVeil(ctx);
    veil.setVisibility(GONE);
    veil.setOnClickListener(new OnClickListener() {
      public void onClick(View v) {
        collapse();
      }
    });
    addView(veil);

    texts = new VerticalLinearLayout(ctx);
    texts.setBackgroundResource(R.drawable.bg_pattern_black_tile);
    for (String title : titles)
      texts.addView(new FilterLabel(ctx, title), new LLB(ctx, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    // The first label is stored in selected before the call, so select() has a previous label to
    // recolour. It then sees the same label and skips the data reload.
    select(selected = (Label) texts.getChildAt(0));
    FLB textsLayout = new FLB(ctx, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    textsLayout.gravity = Gravity.BOTTOM;
    addView(texts, textsLayout);
    
    icon = new ImageBuilder(ctx, R.drawable.button_arrow_down);
    FLB iconLayout = new FLB(ctx, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    iconLayout.gravity = Gravity.BOTTOM | Gravity.RIGHT;
    iconLayout.rightMargin = Layouts.dipToPx(iconLayout.ctx, 8);
    addView(icon, iconLayout.bottomMargin(8));

    animFadeIn = AnimationUtils.loadAnimation(ctx, R.anim.fade_in);
    animFadeOut = AnimationUtils.loadAnimation(ctx, R.anim.fade_out);
  }
  
  void select(Label label){
    // When the same label is picked again, the next line turns it back to the highlight colour, so
    // the order of these two lines matters.
    selected.setTextColor(Color.WHITE);
    label.setTextColor(selectedColor);
    label.setVisibility(VISIBLE);
    
    if(selected != label) {
      // CategoryPage matches this text against its program list titles. FrontPage ignores it.
      pager.adapter.sortOrder = label.getText().toString();
      pager.adapter.notifyDataSetChanged();
    }
    
    selected = label;
  }
  
  void collapse() {
    collapsed = true;
    veil.setVisibility(GONE);
    // The labels other than the selected one are collapsed, leaving just the selected label
    // visible above the icon.
    Animations.showWith(animFadeIn, icon);
    for (Label label : getLabels())
      if (label != selected)
        Animations.collapse(label);
  }
  
  List<Label> getLabels() {
    List<Label> res = new ArrayList<Label>();
    for (int i = 0; i < texts.getChildCount(); i++)
      res.add((Label) texts.getChildAt(i));
    return res;
  }
  
  private final class FilterLabel extends Label {
    FilterLabel(Context ctx, String title) {
      super(ctx);
      setText(title);
      setGravity(Gravity.RIGHT);
      padding(0, 8, 40, 8);
      setTextColor(Color.WHITE);
      // The labels start hidden. select() makes the first one visible, and expanding or collapsing
      // shows or hides the rest.
      setVisibility(GONE);
      
      setOnClickListener(new OnClickListener() {
        public void onClick(View v) {
          Label label = (Label) v;
          
          // The first tap on the visible label only opens the list. A tap on any label after that
          // picks it.
          if (collapsed) {
            collapsed = false;
            veil.setVisibility(VISIBLE);
            Animations.hideWith(animFadeOut, icon);
            for (Label l : getLabels()) {
              if (l != selected) {
                // Hidden labels have no laid-out height, so each one is measured first to learn
                // the height to expand to.
                l.measure(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                Animations.expand(l, l.getMeasuredHeight());
              }
            }
          } else {
            select(label);
            collapse();
          }
        }
      });
    }
  }
  
}
