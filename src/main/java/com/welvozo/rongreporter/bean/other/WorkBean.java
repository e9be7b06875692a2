/*
 * Pairs a name with a drawable resource id, both held in public fields that callers may reassign.
 */
package com.welvozo.rongreporter.bean.other;

import androidx.annotation.DrawableRes;

public class WorkBean {

    /**
     * 名称
     */
    public String name;

    /**
     * 图片
     */

    public int res;

    public WorkBean(String name, @DrawableRes int res) {
        this.name = name;
        this.res = res;
    }
}
