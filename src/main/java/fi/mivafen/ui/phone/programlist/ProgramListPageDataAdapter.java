/*
 * Supplies program list pages by index: how many there are, the page heading, the selector titles,
 * a per-page title and the programs for a sort order. Every call reads dataCache.get() afresh, so
 * the results follow whatever data the cache currently holds. CategoryPage gives one page per
 * category and picks a program list by sort order. FrontPage puts the teasers first, then each
 * front-page program list, and ignores the sort order.
 */
package fi.mivafen.ui.phone.programlist;

import com.google.common.base.Predicate;
import com.google.common.collect.Collections2;

import fi.mivafen.application.DataCache;
import fi.mivafen.domain.Category;
import fi.mivafen.domain.Program;
import fi.mivafen.domain.ProgramData;
import fi.mivafen.domain.ProgramList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public interface ProgramListPageDataAdapter {
  public int count();
  public String heading();
  public List<String> titles();
  public String titleFor(int index);
  public List<Program> programsFor(int index, String sortOrder);
  
  public final class CategoryPage implements ProgramListPageDataAdapter {
    private final DataCache<ProgramData> dataCache;

    public CategoryPage(DataCache<ProgramData> dataCache) {
      this.dataCache = dataCache;
    }

    public final int count() {
      return dataCache.get().categories.size();
    }

    public final String heading() {
      return "TV-ohjelmat";
    }

    public final List<String> titles() {
      ProgramData data = dataCache.get();
      List<String> list = new ArrayList<String>();
      for (Category category : data.categories)
        list.add(category.title);
      return list;
    }

    public final String titleFor(int index) {
      return getCategory(index).title;
    }

    /**
     * Returns the program list whose title equals the sort order, with expired live programs
     * dropped for "Suorana". If no title matches, it returns an empty list, and the pager then
     * shows its no-programs page.
     */
    public final List<Program> programsFor(int index, String sortOrder) {
      for (ProgramList programList : getCategory(index).programLists) {
        if (sortOrder.equals(programList.title))
          return sortOrder.equals("Suorana")
            ? SharedUtils.withoutExpiredLivePrograms(programList.programs)
            : programList.programs;
      }
      
      return Collections.emptyList();
    }

    private Category getCategory(int index) {
      return dataCache.get().categories.get(index);
    }
  }
  
  public final class FrontPage implements ProgramListPageDataAdapter {
    private final DataCache<ProgramData> dataCache;

    public FrontPage(DataCache<ProgramData> dataCache) {
      this.dataCache = dataCache;
    }

    public final int count() {
      // The extra page is the teaser page at index 0. With 3 program lists, count is 4.
      return dataCache.get().frontpage.programLists.size() + 1;
    }

    public final String heading() {
      return null;
    }

    public final List<String> titles() {
      Category frontpage = dataCache.get().frontpage;
      List<String> titles = new ArrayList<String>();
      for (ProgramList list : frontpage.programLists)
        titles.add(list.title);
      // Inserted at the front so that titles line up with programsFor, where index 0 is the
      // teasers.
      titles.add(0, "Pinnalla");
      return titles;
    }

    public final String titleFor(int index) {
      return "Etusivu";
    }

    public final List<Program> programsFor(int index, String sortOrder) {
      // Indexes after 0 are shifted down by one: index 2 reads program list 1. Only those lists
      // are filtered; the teasers are returned as they are.
      return index == 0
        ? dataCache.get().teasers.programs
        : SharedUtils.withoutExpiredLivePrograms(
            dataCache.get().frontpage.programLists.get(index - 1).programs
        );
    }
  }
  
  final class SharedUtils {
    static List<Program> withoutExpiredLivePrograms(List<Program> programs) {
      // Guava's filter returns a live filtered view, which is copied here into a separate
      // ArrayList snapshot.
      return new ArrayList<Program>(Collections2.filter(programs, new Predicate<Program>() {
        public boolean apply(Program p) {
          return !p.isExpiredLiveProgram();
        }
      }));
    }
  }
}
