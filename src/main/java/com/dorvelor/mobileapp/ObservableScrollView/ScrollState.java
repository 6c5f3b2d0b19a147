/*
 * Scroll direction handed to callbacks when a touch ends, or STOP.
 */
package com.dorvelor.mobileapp.ObservableScrollView;

public enum ScrollState {
    STOP,
    UP,
    DOWN
}
