/* Stand-in for Tencent VasSonic (com.tencent.sonic.sdk): engine-wide settings (defaults only). */
package com.tencent.sonic.sdk;

public class SonicConfig {
    private SonicConfig() {
    }

    /**
     * There are no setters here, whereas VasSonic's builder also sets limits such as the cache
     * size.
     */
    public static class Builder {
        public SonicConfig build() {
            return new SonicConfig();
        }
    }
}
