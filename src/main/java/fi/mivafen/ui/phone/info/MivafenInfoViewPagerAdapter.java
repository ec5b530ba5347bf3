/*
 * Pager adapter that makes one transparent web view per section, loads that section's URL with
 * JavaScript enabled, and removes the view from the container when the pager destroys the page.
 * The object returned for each page is the view itself, which is why isViewFromObject compares by
 * identity.
 */
package fi.mivafen.ui.phone.info;

import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

final class MivafenInfoViewPagerAdapter extends PagerAdapter {
  private final List<InfoSection> sections;
  
  public MivafenInfoViewPagerAdapter(final List<InfoSection> sections) {
    this.sections = sections;
  }
 
  @Override public final int getCount() { return sections.size(); }
  /**
   * POSITION_NONE marks every page as stale on notifyDataSetChanged, so the pager rebuilds the
   * pages instead of keeping them.
   */
  @Override public final int getItemPosition(Object object) { return POSITION_NONE; }

  @Override public final Object instantiateItem(final ViewGroup container, final int position) {
    final InfoSection section = sections.get(position);

    final MyWebView view = new MyWebView(container.getContext());
    view.setBackgroundColor(Color.TRANSPARENT);
    view.loadUrl(section.url);
    view.setTag(section.url);
    view.getSettings().setJavaScriptEnabled(true);
    container.addView(view);
    return view;
  }
 
  @Override public final void destroyItem(final ViewGroup container,
      final int position, final Object object) {
    container.removeView((View) object);
  }
 
  @Override public final boolean isViewFromObject(final View view,
      final Object o) {
    return view == o;
  }
}
