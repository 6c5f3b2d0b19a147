// Stand-in for the OneAPM (blueware) APM agent's own value callback, answered by JavascriptCallback.
package com.blueware.agent.android.util.performance;

public interface ValueCallback<T> {
    void onReceiveValue(T value);
}
