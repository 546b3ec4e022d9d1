/*
 * Ceiling division of a record count by the page size, through one shared stateless instance.
 */
package com.easemob.redpacketui.utils;

/**
 * Pages of the red packet record list, 12 records a page.
 */
public class PageCountCalculator {
    private static final int PAGE_SIZE = 12;
    private static final PageCountCalculator INSTANCE = new PageCountCalculator();

    public static PageCountCalculator getInstance() {
        return INSTANCE;
    }

    public int getPageCount(int totalCount) {
        // 25 records give 36 / 12 = 3 pages, 24 give 2 and 0 gives 0; counts above
        // Integer.MAX_VALUE - 11 overflow the sum.
        return (totalCount + PAGE_SIZE - 1) / PAGE_SIZE;
    }
}
