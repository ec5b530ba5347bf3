/*
 * Callback that collapses the given Expansion with no completion action, whatever parameter it
 * receives.
 */
package fi.mivafen.ui.tablet.epg;

import fi.mivafen.infrastructure.Callback;

final class HideExpansion implements Callback {

    final Expansion expansion;

    HideExpansion(Expansion expander) {
        this.expansion = expander;
    }

    @Override
    public final void apply(Object parameter) {
        expansion.hide(Expansion.noop);
    }
}
