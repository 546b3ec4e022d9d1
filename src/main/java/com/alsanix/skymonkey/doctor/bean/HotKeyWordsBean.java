/*
 * Carries a list of keyword strings; with no setter or constructor, it stays null unless
 * reflection fills it.
 */
package com.alsanix.skymonkey.doctor.bean;

import java.util.List;

public class HotKeyWordsBean {
    private List<String> hotKeywords;

    public List<String> getHotKeywords() {
        return hotKeywords;
    }
}
