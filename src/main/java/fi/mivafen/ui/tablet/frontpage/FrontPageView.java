/*
 * Lays out the front page as a horizontal row holding an 800 wide teaser list. The constructor
 * asks the server for front-page content, and the callback replaces the teaser list's programs and
 * tells its adapter.
 */
package fi.mivafen.ui.tablet.frontpage;

import android.content.Context;
import android.widget.LinearLayout;

import fi.mivafen.domain.Program;
import fi.mivafen.domain.ProgramList;
import fi.mivafen.infrastructure.Callback;
import fi.mivafen.infrastructure.Server;
import fi.mivafen.ui.shared.Layouts;
import fi.mivafen.ui.tablet.category.CategoryListLayout;

import java.util.List;

public class FrontPageView extends LinearLayout {

    public CategoryListLayout listLayout;

    public FrontPageView(Context c, Server server) {
        super(c);
        setOrientation(HORIZONTAL);

        final FrontPageTeaserListView teaserList = new FrontPageTeaserListView(c);

        Callback<ProgramList> programsCallback = new Callback<ProgramList>() {
            public void apply(ProgramList result) {
                // Clearing before addAll makes each reply replace the teasers rather than add to
                // them.
                teaserList.list.clear();
                teaserList.list.addAll(result.programs);
                teaserList.adapter.notifyDataSetChanged();
            }
        };

        // Until this reply arrives the teaser list is empty.
        server.getFrontPageContent(c, programsCallback);

        addView(teaserList, Layouts.newLayoutParams(c, 800, LayoutParams.MATCH_PARENT));
    }
}
