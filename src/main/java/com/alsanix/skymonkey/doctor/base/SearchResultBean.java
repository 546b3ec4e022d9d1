/*
 * Carries one keyword, set in the constructor and never changed; null is kept as given.
 */
package com.alsanix.skymonkey.doctor.base;

/**
 * EventBus event: the keyword the search screen hands back to the list it was opened from.
 */
public class SearchResultBean {
    private String keyword;

    public SearchResultBean(String keyword) {
        this.keyword = keyword;
    }

    public String getKeyword() {
        return keyword;
    }
}
