/*
 * Holds a navigation drawer row: the title text and the icon drawable that DrawerAdapter shows.
 */
package ahmet0032.duplicatefilecleanertg;

import android.graphics.drawable.Drawable;

/**
 * One row of MainActivity's navigation drawer.
 */
public class DrawerItem {
    public String title;
    public Drawable icon;

    public DrawerItem(String title, Drawable icon) {
        this.title = title;
        this.icon = icon;
    }
}
