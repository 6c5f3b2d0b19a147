/*
 * Mutable holder that pairs a float value with an int x index, exposed both as public fields and
 * through getters and setters.
 */
package com.dorvelor.mobileapp.kview;

public class CombinedchartBean {
    public float mVal;
    public int xIndex;

    public int getxIndex() {
        return xIndex;
    }

    public void setxIndex(int xIndex) {
        this.xIndex = xIndex;
    }

    public float getmVal() {
        return mVal;
    }

    public void setmVal(float mVal) {
        this.mVal = mVal;
    }
}
