/*
 * Joins a list of strings into one string, placing the separator between items.
 */
package com.welvozo.rongreporter.common;

import java.util.List;

/**
 * Joins lists of strings, for instance uploaded file URLs into the comma-separated "files" field.
 */
public class ListUtils {

    /**
     * Turns the char into a one-character string and delegates, so both overloads give the same
     * result.
     */
    public static String listToString(List<String> list, char separator) {
        return listToString(list, String.valueOf(separator));
    }

    /** The items with the separator between them; "" for an empty list. */
    public static String listToString(List<String> list, String separator) {
        StringBuilder joined = new StringBuilder();
        // A null list throws NullPointerException here; a null item is appended as the text null.
        for (String item : list) {
            // Tests the builder's length, not the position, so a leading empty item adds no
            // separator: an empty string followed by b gives b.
            if (joined.length() > 0) {
                joined.append(separator);
            }
            joined.append(item);
        }
        return joined.toString();
    }
}
