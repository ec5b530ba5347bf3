/*
 * A generic callback for menu selection, typed by item and by menu; the two nested base classes
 * give empty implementations. SubMenuEventListener casts any item it gets to SubMenuItem, so only
 * those may be passed to it.
 */
package fi.mivafen.ui.tablet.menu;

public interface MenuEventListener<T extends MenuItem, MENU>  {
    public static class SubMenuEventListener implements MenuEventListener {
        @Override
        public void menuItemSelected(MenuItem menuItem, Object o) {
            menuItemSelected((SubMenuItem) menuItem);
        }

        public void menuItemSelected(SubMenuItem menuItem) {
            
        }
    }
    
    public static class MainMenuEventListener implements MenuEventListener<MainMenuItem, MenuLayout> {
        @Override
        public void menuItemSelected(MainMenuItem menuItem, MenuLayout menu) {
            
        }
    }
    
    void menuItemSelected(T menuItem, MENU menu);
}
