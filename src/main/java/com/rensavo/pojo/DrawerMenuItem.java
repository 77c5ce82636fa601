/*
 * Plain serializable holder for one drawer entry: a name, two icon strings and a new flag. Its
 * final getters and setters store and return the fields unchanged, with no checks or copies.
 */
package com.rensavo.pojo;

import java.io.Serializable;

//menu item with icons and new flag
public final class DrawerMenuItem implements Serializable {
    /**
     * Both icon fields have no default and stay null until set. The name starts empty and isNew
     * starts false.
     */
    String bkg_menu_icon;
    boolean isNew = false;
    String menu_name = "";
    String src_menu_icon;

    public final String getBkgMenuIcon() {
        return bkg_menu_icon;
    }

    public final String getMenuName() {
        return menu_name;
    }

    public final String getSrcMenuIcon() {
        return src_menu_icon;
    }

    public final boolean isNew() {
        return isNew;
    }

    public final void setBkgMenuIcon(String bkgMenuIcon) {
        this.bkg_menu_icon = bkgMenuIcon;
    }

    public final void setMenuName(String menuName) {
        this.menu_name = menuName;
    }

    /**
     * The parameter shadows the field, so the this qualifier is what makes the assignment reach
     * isNew.
     */
    public final void setNew(boolean isNew) {
        this.isNew = isNew;
    }

    public final void setSrcMenuIcon(String srcMenuIcon) {
        this.src_menu_icon = srcMenuIcon;
    }
}
