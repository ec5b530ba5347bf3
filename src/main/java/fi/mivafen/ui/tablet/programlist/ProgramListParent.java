/*
 * Container of a program list: told of selections and dismissals, and supplies the analytics
 * tracking strings.
 */
package fi.mivafen.ui.tablet.programlist;

public interface ProgramListParent {

    void childListDidSelect(ProgramListView list);

    void childListDidDismissWithoutSelection();

    String getTrackingString();

    String getVideoClickTrackingString();
}
