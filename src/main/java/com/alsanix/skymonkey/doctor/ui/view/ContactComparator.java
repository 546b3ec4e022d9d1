/*
 * Comparator that puts keys beginning with an ASCII letter before all other keys, then compares
 * ignoring case within each group.
 */
package com.alsanix.skymonkey.doctor.ui.view;

import java.util.Comparator;

/**
 * Orders the pinyin sort keys of contact-style lists: keys starting with a letter come first,
 * alphabetically regardless of case; keys starting with anything else (the "#" group) follow.
 */
public class ContactComparator implements Comparator<String> {

    @Override
    public int compare(String left, String right) {
        boolean leftLetter = startsWithLetter(left);
        boolean rightLetter = startsWithLetter(right);
        // When the groups differ, "a" against "#" gives -1, so the letter key sorts first.
        if (leftLetter != rightLetter) {
            return leftLetter ? -1 : 1;
        }
        return left.compareToIgnoreCase(right);
    }

    private static boolean startsWithLetter(String key) {
        // An empty key falls into the non-letter group. Only A to Z after upper-casing count as
        // letters, so any other letter also goes to that group.
        if (key.isEmpty()) {
            return false;
        }
        char first = Character.toUpperCase(key.charAt(0));
        return first >= 'A' && first <= 'Z';
    }
}
