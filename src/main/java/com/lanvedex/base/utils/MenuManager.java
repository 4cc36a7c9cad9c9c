package com.lanvedex.base.utils;

import com.lanvedex.base.AppContants.MenuType;

/**
 * Turns the key under which the drawer hosts (ParentActivity, InstantAppActivity) keep their current
 * menu, the toString() of an AppContants.MenuType, back into the menu entry.
 */
public final class MenuManager {

    private MenuManager() {
    }

    /** The entry whose name is the key, or null for a null key or one that names no entry. */
    public static MenuType getMenu(String key) {
        if (key == null) {
            return null;
        }
        for (MenuType type : MenuType.values()) {
            if (type.toString().equals(key)) {
                return type;
            }
        }
        return null;
    }
}
