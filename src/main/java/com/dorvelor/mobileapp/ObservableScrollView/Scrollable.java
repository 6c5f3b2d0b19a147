/*
 * Contract for a scrollable view: it has a touch-interception parent, holds any number of scroll
 * callbacks, scrolls to an absolute vertical position and reports the current one.
 */
package com.dorvelor.mobileapp.ObservableScrollView;

import android.view.ViewGroup;

public interface Scrollable {
    void setTouchInterceptionViewGroup(ViewGroup viewGroup);

    /**
     * The add, remove and clear methods below manage several listeners.
     */
    @Deprecated
    void setScrollViewCallbacks(ObservableScrollViewCallbacks listener);

    void addScrollViewCallbacks(ObservableScrollViewCallbacks listener);

    void removeScrollViewCallbacks(ObservableScrollViewCallbacks listener);

    void clearScrollViewCallbacks();

    void scrollVerticallyTo(int y);

    int getCurrentScrollY();
}
