/*
 * Mutable holder for when details were opened and a numeric state that starts at 0.
 */
package fi.mivafen.ui.tablet.epg;

public final class EpgProgramDetailsState {

    long openedAt;
    int currentState = 0;

}
