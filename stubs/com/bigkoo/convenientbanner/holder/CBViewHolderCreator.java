/* Stand-in for ConvenientBanner (com.bigkoo.convenientbanner): creates a page Holder for each page. */
package com.bigkoo.convenientbanner.holder;

public interface CBViewHolderCreator<Holder> {
    Holder createHolder();
}
