/*
 * Builds the tablet's root screen: a horizontally scrolling front page, a content page container,
 * an all-episodes view, the side menu and an info menu, stacked in one frame. Menu items are wired
 * to views and selection listeners. The categories sub menu is rebuilt from cached category data
 * each time the category front page is about to show. Server category updates replace the front
 * page's list layout. A main-looper task repeats every minute and collapses, then removes, stale
 * live feed cells in each program list.
 */
package fi.mivafen.ui.tablet;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AnimationSet;
import android.widget.FrameLayout;

import fi.mivafen.application.MivafenApplication;
import fi.mivafen.domain.Category;
import fi.mivafen.domain.Program;
import fi.mivafen.infrastructure.Callback;
import fi.mivafen.infrastructure.Server;
import fi.mivafen.infrastructure.Visitor;
import fi.mivafen.ui.phone.layout.FLB;
import fi.mivafen.ui.shared.AnimationEndListener;
import fi.mivafen.ui.shared.Layouts;
import fi.mivafen.ui.tablet.category.CategoryFrontPageView;
import fi.mivafen.ui.tablet.category.CategoryListLayout;
import fi.mivafen.ui.tablet.common.CollapseAnimation;
import fi.mivafen.ui.tablet.common.OnScrollListener;
import fi.mivafen.ui.tablet.common.ScrollPosition;
import fi.mivafen.ui.tablet.common.MivafenHorizontalScrollView;
import fi.mivafen.ui.tablet.epg.ProgramGuideMenuView;
import fi.mivafen.ui.tablet.episodes.ShowAllEpisodesView;
import fi.mivafen.ui.tablet.frontpage.FrontPageView;
import fi.mivafen.ui.tablet.menu.CategoriesSubMenu;
import fi.mivafen.ui.tablet.menu.InfoMenuLayout;
import fi.mivafen.ui.tablet.menu.MainMenuItem;
import fi.mivafen.ui.tablet.menu.MenuEventListener;
import fi.mivafen.ui.tablet.menu.MenuItemEventListener;
import fi.mivafen.ui.tablet.menu.MenuLayout;
import fi.mivafen.ui.tablet.menu.MenuResource;
import fi.mivafen.ui.tablet.menu.MenuView;
import fi.mivafen.ui.tablet.menu.SubMenuItem;
import fi.mivafen.ui.tablet.programlist.ProgramListCellLayout;
import fi.mivafen.ui.tablet.programlist.ProgramListUpdateCallback;
import fi.mivafen.ui.tablet.programlist.ProgramListView;
import fi.mivafen.ui.tablet.search.SearchView;

import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Main UI view
 * 
 * TODO: Should this extend FrameLayout?
 */
public class TabletUI extends FrameLayout {
    
	private final Server server;
	/**
	 * Overlay view. Both main-menu and sub-menu selections call showAllEpisodes(null) on it.
	 */
	private ShowAllEpisodesView allEpisodesView;

	public TabletUI(Activity context, final Server server) {
	    super(context);
	    this.server = server;

		// Initialize views
        allEpisodesView = new ShowAllEpisodesView(context, server);
        // Breaks a construction cycle. The sub menu needs the categories menu item, and that item
        // needs the category front page that uses the sub menu. The reference is filled only after
        // the sub menu exists, so beforeShowAnimation must not run before then or get() returns
        // null.
        final AtomicReference<CategoriesSubMenu> subMenuRef = new AtomicReference<CategoriesSubMenu>();
        final FrontPageView frontPage = new FrontPageView(context, server);
		final CategoryFrontPageView categoryFrontPage = new CategoryFrontPageView(context) {
            @Override public void beforeShowAnimation() {
                // Reloads data from the cache before every show, so the page and sub menu reflect
                // the latest categories.
                data = MivafenApplication.getMivafenApp(context).programDataCache.get().categories;
                // rebuild the categories sub menu from the current categories
                CategoriesSubMenu subMenu = subMenuRef.get();
                // Clears the old items first so repeated shows do not duplicate entries. Index
                // gives each item its position in data; the third category gets 2.
                subMenu.content.removeAllViewsInLayout();
                int index = 0;
                for (Category category : data) {
                    CategoriesSubMenu.CategorySubMenuView subMenuView =
                            new CategoriesSubMenu.CategorySubMenuView(subMenu.getContext());
                    SubMenuItem item = new SubMenuItem(subMenu.getContext(), category, index, subMenu,
                            new MenuView.DelegatingMenuView(subMenuView));
                    subMenu.content.addView(item, Layouts.newLayoutParams(subMenu.getContext(),
                            ViewGroup.LayoutParams.MATCH_PARENT, MenuLayout.CELL_HEIGHT));
                    index++;
                }
                // Runs after data has been replaced, so the page is built from the same categories
                // as the sub menu.
                populateScrollView();
            }
        };
		// The menu is still null here and is set later, so until then onScrollChanged does
		// nothing.
		final HideMenuOnScroll scroll = new HideMenuOnScroll(Layouts.dipToPx(context, 280));
		final MivafenHorizontalScrollView view = new MivafenHorizontalScrollView(context);
		view.addScrollListener(scroll);
		view.addView(frontPage, Layouts.newLayoutParams(context, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		final ContentPageContainer container = new ContentPageContainer(context);
		categoryFrontPage.setLayoutParams(Layouts.newLayoutParams(context, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		final MenuLayout menu = new MenuLayout(context);

        // Both listeners get every main-menu selection. The second one resets the all-episodes
        // view with null on any main item.
        menu.addMenuEventListener(new MenuItemEventListener(context, container));
        menu.addMenuEventListener(new MenuEventListener.MainMenuEventListener() {
            @Override
            public void menuItemSelected(MainMenuItem menuItem, MenuLayout menuLayout) {
                allEpisodesView.showAllEpisodes(null);
            }
        });
		// The front page item is added first and selected at startup.
		menu.selectMenuItem(menu.addMenuItem(MenuResource.FRONTPAGE, new MenuView.DelegatingMenuView(frontPage), true));

        SearchView searchView = new SearchView(context, server);
        searchView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT));
		menu.addMenuItem(MenuResource.SEARCH, searchView, true);
		
        // Set now because the scroll listener was created before the menu existed.
        scroll.menu = menu;

		// Compose the views together, order matters
		addView(view, Layouts.newLayoutParams(context, ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		// FrameLayout draws later children on top. The container covers the scroll view, the
		// all-episodes view covers both, and the menu and the info menu sit above everything.
		addView(container, Layouts.newLayoutParams(context,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		addView(allEpisodesView,
                Layouts.newLayoutParams(context, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		addView(menu,
				Layouts.newLayoutParams(context, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.FILL_PARENT));

        // The gravity set below pins the info menu to the bottom-right corner, above all earlier
        // children.
        InfoMenuLayout infoMenuLayout = new InfoMenuLayout(context);
        FLB infoLayoutParams = new FLB(context, 200, ViewGroup.LayoutParams.WRAP_CONTENT);
        infoLayoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        addView(infoMenuLayout, infoLayoutParams);

        // This listener has the menu from the start and a 10 dip threshold, so the menu hides
        // after only a small horizontal scroll of the category page.
        categoryFrontPage.scrollView.addScrollListener(new HideMenuOnScroll(menu, Layouts.dipToPx(context, 10)));
		// The categories item must exist before the sub menu, whose constructor takes it.
		MainMenuItem categoriesItem = menu.addMenuItem(MenuResource.CATEGORIES, categoryFrontPage, true);
		final CategoriesSubMenu categoriesSubMenu = new CategoriesSubMenu(context, categoriesItem);
		// A sub-menu selection shows the chosen category on the category front page and, through
		// the next listener, resets the all-episodes view.
		categoriesSubMenu.addMenuEventListener(new SubcategorySelectionHandler(categoryFrontPage));
        categoriesSubMenu.addMenuEventListener(new MenuEventListener.SubMenuEventListener() {
            @Override
            public void menuItemSelected(SubMenuItem menuItem) {
                allEpisodesView.showAllEpisodes(null);
            }
        });
        // When the main categories item is chosen, this clears any earlier subcategory choice.
        menu.addMenuEventListener(new ClearSubcategorySelection(categoriesSubMenu, categoryFrontPage));
        // Placed inside the menu's large menu with weight 1 and the menu width.
        menu.largeMenu.addView(categoriesSubMenu, Layouts.newLinearLayoutParams(
                menu.getContext(), MenuLayout.MENU_WIDTH, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

		categoriesSubMenu.setVisibility(GONE);
        // From here on, beforeShowAnimation can rebuild the sub menu.
        subMenuRef.set(categoriesSubMenu);
		menu.addMenuItem(MenuResource.EPG, new ProgramGuideMenuView(context), false);

		// Only categories with at least one program list replace the front page list. A null or
		// empty programLists leaves the current layout as it is. Width is 330 per list, so 4 lists
		// give 1320.
		Callback categoryUpdateCallback = new Callback() {
            @Override
            public void apply(Object object) {
                Category category = (Category) object;
                if (category.programLists != null && category.programLists.size() > 0) {
                    // The old layout is removed first so the front page holds a single list
                    // layout.
                    frontPage.removeView(frontPage.listLayout);
                    frontPage.listLayout = new CategoryListLayout(frontPage.getContext(), category.title,
                            category.programLists);
                    int width = category.programLists.size() * 330;
                    frontPage.addView(frontPage.listLayout,
                            Layouts.newLayoutParams(frontPage.getContext(), width, ViewGroup.LayoutParams.MATCH_PARENT));
                }
            }
        };
		// Registers the listener built by server.updateCategories for this callback on the program
		// data cache.
		server.programDataCache.addDataUpdatedListener(server.updateCategories(context, categoryUpdateCallback));

        // update stale live feed views every minute
        final Handler handler = new Handler(Looper.getMainLooper());
        // Inside the Runnable, this means the Runnable, so the view is kept under another name.
        final TabletUI root = this;
        // The first run is 60 seconds after construction.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The views are detached once the activity is destroyed; the refresh stops then.
                if (root.getWindowToken() == null) {
                    return;
                }
                // Visits every ProgramListView in the tree under root.
                Visitor.visitDeep(root, ProgramListView.class, new Visitor<ProgramListView>() {
                    @Override
                    public void visit(ProgramListView view) {
                        final Date now = new Date();
                        final List<Program> newPrograms = view.markAndFilterStaleLiveFeeds(view.programs, now);
                        // Acts only when filtering dropped some programs. Equal sizes leave the
                        // view untouched.
                        if (newPrograms.size() != view.programs.size()) {
                            List<ProgramListCellLayout> cells = view.findVisibleStaleLiveFeedCells();
                            ScrollPosition scrollPos = new ScrollPosition(view);
                            // Moves the scroll index back by the number of stale feeds above the
                            // top and keeps y. For example, index 7 with 2 stale feeds above gives
                            // 5, so the same items stay in view after removal.
                            int xOffset = -view.countStaleLiveFeedsBeforeScrollTop();
                            ScrollPosition newScrollPos = new ScrollPosition(xOffset + scrollPos.index, scrollPos.y);
                            // Computed from the new list before the animation starts.
                            int selectedIndex = view.findPostUpdateSelectedPosition(newPrograms);

                            // Each visible stale cell gets a 600 ms collapse, and all cells run in
                            // one set with a shared interpolator.
                            AnimationSet set = new AnimationSet(true);
                            for (ProgramListCellLayout cell : cells) {
                                cell.setTag("stale_view");
                                set.addAnimation(new CollapseAnimation(cell, 600));
                            }
                            // The new list, selected index and scroll position go to
                            // ProgramListUpdateCallback through the set's listener. They are
                            // applied when the collapse ends, not before.
                            set.setAnimationListener(new AnimationEndListener(
                                    new ProgramListUpdateCallback(view, newPrograms, selectedIndex, newScrollPos),
                                    null));
                            view.startAnimation(set);
                        }
                    }
                });
                // Reposts itself, so this runs every 60 seconds while the views are attached.
                handler.postDelayed(this, 60000);
            }
        }, 60000);
	}

    /**
     * Shows or hides a menu from the horizontal scroll offset in pixels. The vertical offset is
     * ignored, and a null menu makes it a no-op.
     */
    public static final class HideMenuOnScroll implements OnScrollListener {
		private final int menuHidingThresholdInPx;
        MenuLayout menu;

        /**
         * Leaves the menu null. The field is package-visible so it can be set later.
         */
        public HideMenuOnScroll(int menuHidingThresholdInPx) {
            this(null, menuHidingThresholdInPx);
        }

		public HideMenuOnScroll(MenuLayout menu, int menuHidingThresholdInPx) {
			this.menu = menu;
			this.menuHidingThresholdInPx = menuHidingThresholdInPx;
		}

		@Override public final void onScrollChanged(int xOffset, int yOffset) {
            if (menu != null) {
                // The comparison is strict. With a threshold of 560, an offset of 560 shows the
                // menu and 561 hides it.
                if (xOffset > menuHidingThresholdInPx) {
                    menu.hideMenu();
                } else {
                    menu.showMenu();
                }
            }
		}
    }

	/**
	 * Shows the selected sub-menu item's category on the category front page.
	 */
	private static final class SubcategorySelectionHandler extends MenuEventListener.SubMenuEventListener {
        private final CategoryFrontPageView categoryFrontPageView;

        public SubcategorySelectionHandler(CategoryFrontPageView categoryFrontPageView) {
            this.categoryFrontPageView = categoryFrontPageView;
        }

        @Override public final void menuItemSelected(SubMenuItem menuItem) {
            categoryFrontPageView.showCategory(menuItem.category);
        }
    }

    /**
     * Main-menu listener that acts only for the categories item. It deselects the sub menu and
     * passes null to showCategory.
     */
    private static final class ClearSubcategorySelection extends MenuEventListener.MainMenuEventListener {
        private final CategoriesSubMenu categoriesSubMenu;
        private final CategoryFrontPageView categoryFrontPageView;

        public ClearSubcategorySelection(CategoriesSubMenu categoriesSubMenu, CategoryFrontPageView categoryFrontPageView) {
            this.categoriesSubMenu = categoriesSubMenu;
            this.categoryFrontPageView = categoryFrontPageView;
        }

        @Override public final void menuItemSelected(MainMenuItem menuItem,
                                               MenuLayout menuLayout) {
            if (menuItem.type.equals(MenuResource.CATEGORIES)) {
                categoriesSubMenu.deselect();
                categoryFrontPageView.showCategory(null);
            }
        }
    }

    /**
     * The frame that the show and hide animator listeners fill with, and empty of, a single
     * content page.
     */
    public static class ContentPageContainer extends FrameLayout {

        static final String TAG = ContentPageContainer.class.getSimpleName();

        /**
         * Detaches the view only when its parent is a ViewGroup, logging at debug level. A view
         * with no parent is left alone.
         */
        static void removeFromParent(View view) {
            ViewParent p = view.getParent();
            if (p != null && ViewGroup.class.isAssignableFrom(p.getClass())) {
                Log.d(TAG, "Removing " + view.getClass().getSimpleName() +
                        " from previous parent (" + p.getClass().getSimpleName() + ")");
                ((ViewGroup) p).removeView(view);
            }
        }

        public ContentPageContainer(Context context) {
            super(context);
        }

    }

}
