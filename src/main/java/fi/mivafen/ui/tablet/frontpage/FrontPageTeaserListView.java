/*
 * Shows the front-page teasers as a list of FrontPageTeaserCellLayout rows, backed by the plain
 * list field that outside code fills. The adapter reads that list for its count and rows, makes or
 * reuses a cell, and binds the program's texts, its service's logo and image options, and the play
 * buttons. Each draw also runs a ScrollListViewToTop behaviour built for this list.
 */
package fi.mivafen.ui.tablet.frontpage;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import fi.mivafen.domain.Program;
import fi.mivafen.ui.shared.ServiceResource;
import fi.mivafen.ui.tablet.common.ScrollListViewToTop;

import java.util.ArrayList;
import java.util.List;

public class FrontPageTeaserListView extends ListView {
    /**
     * Filled from outside; the adapter reads it directly, so every change must be followed by
     * adapter.notifyDataSetChanged().
     */
    List<Program> list = new ArrayList<Program>();
    TeaserListAdapter adapter;
    private ScrollListViewToTop onDrawBehavior;

    public FrontPageTeaserListView(Context c) {
        super(c);
        adapter = new TeaserListAdapter(c);
        setAdapter(adapter);
        // Zero divider height and no divider, so the cells sit edge to edge.
        setDividerHeight(0);
        setDivider(null);

        onDrawBehavior = new ScrollListViewToTop(this, 1);
    }

    @Override protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Runs on every draw, after the list has drawn itself.
        onDrawBehavior.run();
    }

    final class TeaserListAdapter extends BaseAdapter {
        private final Context context;

        public TeaserListAdapter(Context context) {
            this.context = context;
        }

        public int getCount() {
            return list.size();
        }

        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return 0;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            FrontPageTeaserCellLayout v;
            // Only cells made here come back as convertView, so the cast holds; a reused cell
            // keeps the old program's values until each one is overwritten below.
            if (convertView != null)
                v = (FrontPageTeaserCellLayout) convertView;
            else
                v = new FrontPageTeaserCellLayout(context);

            Program p = list.get(position);
            // The program's service decides the logo and the image options for the big teaser
            // image.
            ServiceResource sr = ServiceResource.getServiceResource(p.serviceId);

            FrontPageTeaserCellLayout.DetailLayout dv = v.detailLayout;
            dv.serviceLogoImage.setImageResource(sr.logoImage);
            dv.categoryText.setText(p.teaserGroup);
            FrontPageTeaserCellLayout.DetailLayout.setLabelVisible(dv.categoryText);
            dv.title.setText(p.title);
            FrontPageTeaserCellLayout.DetailLayout.setLabelVisible(dv.title);
            dv.subtitle.setText(p.subtitle);
            FrontPageTeaserCellLayout.DetailLayout.setLabelVisible(dv.subtitle);
            // The description is not passed to setLabelVisible, so it keeps its weighted space
            // even when empty.
            dv.description.setText(p.description);
            v.teaserImage.updateWith(p.imageURL, sr.displayImageOptionsBig);

            dv.buttonLayout.updateProgramData(p);
            return v;
        }
    }
}
