/*
 * Checks that ListUtils.listToString puts the separator only between items, accepting either a
 * char or a String separator, and returns an empty string for an empty list.
 */
package com.welvozo.rongreporter.common;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

public class ListUtilsTest {

    @Test
    public void joinsWithTheSeparatorBetweenItemsOnly() {
        assertEquals("a,b,c", ListUtils.listToString(Arrays.asList("a", "b", "c"), ','));
        assertEquals("根目录 / 视频", ListUtils.listToString(Arrays.asList("根目录", "视频"), " / "));
        assertEquals("x", ListUtils.listToString(Collections.singletonList("x"), ','));
        assertEquals("", ListUtils.listToString(Collections.emptyList(), ','));
    }
}
