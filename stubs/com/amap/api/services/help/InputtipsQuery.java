/* Stand-in for AMap search (com.amap.api.services.help.InputtipsQuery): what to suggest places for. */
package com.amap.api.services.help;

public class InputtipsQuery {
    final String keyword;
    final String city;

    public InputtipsQuery(String keyword, String city) {
        this.keyword = keyword;
        this.city = city;
    }
}
