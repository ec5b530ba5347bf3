/*
 * Holds one menu entry's label, its normal and selected image resources and a mutable selected
 * flag. select() leaves this option as the only selected one among its parent menu's options.
 */
package fi.mivafen.ui.phone.menu;

public final class PhoneMenuOption {
    final PhoneMenu parent;
    public final String label;
    public final int imageResource;
    public final int selectedImageResource;

    public boolean selected = false;

    public PhoneMenuOption(PhoneMenu parent, String label, int imageResource, int selectedImageResource) {
        this.parent = parent;
        this.label = label;
        this.imageResource = imageResource;
        this.selectedImageResource = selectedImageResource;
    }

    /**
     * Walks every option through the inverse map's key set and clears the flag on the others.
     * Views are not touched here, so callers must refresh them afterwards.
     */
    public final void select() {
        selected = true;
        for (PhoneMenuOption option : parent.options.inverse().keySet()) {
            if (option != this) {
                option.selected = false;
            }
        }
    }
}
