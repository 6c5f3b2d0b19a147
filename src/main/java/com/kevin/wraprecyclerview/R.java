package com.kevin.wraprecyclerview;

/** 
 *  R类
*/
public final class R {
    public static final class attr {
        public static final int layoutManager = 0x7f010172;
        public static final int reverseLayout = 0x7f010174;
        public static final int spanCount = 0x7f010173;
        public static final int stackFromEnd = 0x7f010175;
    }
    public static final class dimen {
        public static final int item_touch_helper_max_drag_scroll_per_frame = 0x7f0900f5;
    }
    public static final class id {
        public static final int item_touch_helper_previous_elevation = 0x7f0f0009;
    }
    public static final class styleable {
        /**  Attributes that can be used with a RecyclerView.
         *  <p>Includes the following attributes:</p>
         *  <table>
         *  <colgroup align="left" />
         *  <colgroup align="left" />
         *  <tr><th>Attribute</th><th>Description</th></tr>
         *  <tr><td><code>{@link #RecyclerView_android_orientation com.kevin.wraprecyclerview:android_orientation}</code></td><td></td></tr>
         *  <tr><td><code>{@link #RecyclerView_layoutManager com.kevin.wraprecyclerview:layoutManager}</code></td><td></td></tr>
         *  <tr><td><code>{@link #RecyclerView_reverseLayout com.kevin.wraprecyclerview:reverseLayout}</code></td><td></td></tr>
         *  <tr><td><code>{@link #RecyclerView_spanCount com.kevin.wraprecyclerview:spanCount}</code></td><td></td></tr>
         *  <tr><td><code>{@link #RecyclerView_stackFromEnd com.kevin.wraprecyclerview:stackFromEnd}</code></td><td></td></tr>
         *  </table>
         *  @see #RecyclerView_android_orientation
         *  @see #RecyclerView_layoutManager
         *  @see #RecyclerView_reverseLayout
         *  @see #RecyclerView_spanCount
         *  @see #RecyclerView_stackFromEnd
         */
        public static final int[] RecyclerView = {
            0x010100c4, 0x010100f1, 0x7f010172, 0x7f010173,
            0x7f010174, 0x7f010175
        };
        /**
          * <p>This symbol is the offset where the {@link android.R.attr#orientation}
          * attribute's value can be found in the {@link #RecyclerView} array.
          *
          * @attr name android:orientation
          */
        public static final int RecyclerView_android_orientation = 0;
        /**
          * @attr name com.kevin.wraprecyclerview:layoutManager
          */
        public static final int RecyclerView_layoutManager = 2;
        /**
          * @attr name com.kevin.wraprecyclerview:reverseLayout
          */
        public static final int RecyclerView_reverseLayout = 4;
        /**
          * @attr name com.kevin.wraprecyclerview:spanCount
          */
        public static final int RecyclerView_spanCount = 3;
        /**
          * @attr name com.kevin.wraprecyclerview:stackFromEnd
          */
        public static final int RecyclerView_stackFromEnd = 5;
    };
}
