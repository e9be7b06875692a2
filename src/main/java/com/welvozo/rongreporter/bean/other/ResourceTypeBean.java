/*
 * An immutable pair of a drawable resource id and a label; both are fixed by the constructor and
 * have no setters.
 */
package com.welvozo.rongreporter.bean.other;

import androidx.annotation.DrawableRes;

/**
 * One row of the resource platform's add menu: an icon and its name.
 */
public class ResourceTypeBean {

    private final int icon;
    private final String name;

    public ResourceTypeBean(@DrawableRes int icon, String name) {
        this.icon = icon;
        this.name = name;
    }

    public int getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }
}
