/*
 * Walks the map's entry set to its end, keeping the last entry seen, so finding it takes time
 * proportional to the map's size.
 */
package com.welvozo.rongreporter.common;

import java.util.LinkedHashMap;
import java.util.Map;

public class MapUtils {

    /** The entry put in last, or null for an empty map. */
    public static <K, V> Map.Entry<K, V> getTail(LinkedHashMap<K, V> map) {
        Map.Entry<K, V> tail = null;
        for (Map.Entry<K, V> entry : map.entrySet()) {
            tail = entry;
        }
        return tail;
    }
}
