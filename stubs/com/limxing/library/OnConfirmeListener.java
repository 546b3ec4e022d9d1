/* Stand-in for the limxing date picker (com.limxing.library): receives the confirmed date. */
package com.limxing.library;

public interface OnConfirmeListener {
    void result(String date);
}
