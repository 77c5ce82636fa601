/*
 * Stores a menu item's name, id and icon source as mutable strings, set through setters and read
 * back through getters.
 */
package com.rensavo.pojo;

import java.io.Serializable;

//menu item with id and icon
public final class MenuEntry implements Serializable {
    String menu_name = "";
    String menuId = "";
    /**
     * Unlike the other two fields, this one has no initializer, so getSrcMenuIcon returns null
     * until setSrcMenuIcon is called.
     */
    String src_menu_icon;

    public final String getMenuId() {
        return menuId;
    }

    public final String getMenuName() {
        return menu_name;
    }

    public final String getSrcMenuIcon() {
        return src_menu_icon;
    }

    public final void setMenuId(String menuId) {
        this.menuId = menuId;
    }

    public final void setMenuName(String menuName) {
        this.menu_name = menuName;
    }

    public final void setSrcMenuIcon(String srcMenuIcon) {
        this.src_menu_icon = srcMenuIcon;
    }
}
