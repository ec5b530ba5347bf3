/*
 * Builds the info screen as a stack of a header bar, a row of section headings, a one-pixel
 * divider and a ViewPager with one web page per section. The same sections list feeds both the
 * heading row and the pager adapter, so heading i and page i show the same section. Two listeners
 * keep them in step: swiping the pager highlights the matching heading, and tapping a heading
 * moves the pager.
 */
package fi.mivafen.ui.phone.info;

import android.app.Activity;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.widget.RelativeLayout;

import fi.mivafen.R;
import fi.mivafen.ui.phone.layout.RLB;
import fi.mivafen.ui.phone.programlist.PhoneHeaderView;
import fi.mivafen.ui.shared.Divider;
import fi.mivafen.ui.shared.IdSequence;

import java.util.Arrays;
import java.util.List;

public class MivafenInfoPage extends RelativeLayout {
  public MivafenInfoPage(final Activity ctx) {
    super(ctx);
    this.setId(IdSequence.get());
    this.setBackgroundResource(R.drawable.bg_pattern_tile);

    final PhoneHeaderView header = new PhoneHeaderView(ctx, "Tietoa Teeveest\u00e4");
    RLB lp = new RLB(ctx, LayoutParams.FILL_PARENT, 53);
    lp.addRule(ALIGN_PARENT_TOP);
    lp.addRule(ALIGN_PARENT_LEFT);
    this.addView(header, lp);
     
    final List<InfoSection> sections = Arrays.asList(
        new InfoSection("UKK", "http://www.app-info.example/pages/ukk_android.html"),
        new InfoSection("Palaute", "http://www.app-info.example/pages/palaute_android.html?platform=AndroidPhone&version="
            + fi.mivafen.infrastructure.Runtime.getAppVersion(ctx)),
        new InfoSection("Info", "http://www.app-info.example/pages/info_android.html"));

    final InfoSectionSelector sectionHeadings = new InfoSectionSelector(ctx, sections);

    lp = new RLB(ctx, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
    // Each view is anchored below the one before it, so the children stack from the top.
    lp.and(BELOW, header);
    lp.leftMargin(10);
    lp.rightMargin(10);
    this.addView(sectionHeadings, lp);

    Divider horizontalDivider =
        new Divider(ctx, Divider.Orientation.HORIZONTAL, Color.LTGRAY);
    lp = new RLB(ctx, LayoutParams.FILL_PARENT, 1);
    lp.and(BELOW, sectionHeadings);
    lp.topMargin(10);
    this.addView(horizontalDivider, lp);

    final ViewPager viewPager = new ViewPager(ctx);
    viewPager.setAdapter(new MivafenInfoViewPagerAdapter(sections));

    // A FILL_PARENT height under the divider gives the pager the rest of the screen.
    lp = new RLB(ctx, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
    lp.and(BELOW, horizontalDivider);
    this.addView(viewPager, lp);

    // setCurrentItem fires onPageSelected when the page changes, so tapping a heading also runs
    // this listener and highlights the tapped heading.
    viewPager.setOnPageChangeListener(new ViewSynchronizer.SimplePageChangeListener() {
      @Override public final void onPageSelected(final int position) {
        sectionHeadings.select(position);
      }
    });

    sectionHeadings.listener = new ViewSynchronizer.SimplePageChangeListener() {
      @Override public final void onPageSelected(final int position) {
        viewPager.setCurrentItem(position);
      }
    };
  }
}
