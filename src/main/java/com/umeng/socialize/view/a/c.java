package com.umeng.socialize.view.a;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.blueware.agent.android.instrumentation.BitmapFactoryInstrumentation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;

/**
 * Frame-animation dialog built only through the nested builder a_2, since the constructor is
 * private.
 */
public final class c extends com.umeng.socialize.view.a.a_2 {
    /**
     * Frame-source codes matching the builder's field source: -1 none, 0 resource ids, 1 file paths.
     */
    private static final int SOURCE_RESOURCES = 0;
    private static final int SOURCE_FILES = 1;
    private static final int SOURCE_NONE = -1;

    private a_2 builder;
    com.umeng.socialize.view.a.b.a_2 e;
    Timer f;
    List<Bitmap> i ;
    int h;
    int g = 0;
    private c(a_2 builder) {
        super(builder.context);
        // The builder is kept by reference, so changes made to it before the first show() still
        // take effect.
        this.builder = builder;
        setOnDismissListener(new d(this));
    }

    @Override
    public void show(){
        if(builder.source != SOURCE_NONE){
            // Frames are decoded and the content view built only on the first show(); later calls
            // reuse them even if the builder changed.
            if(e == null){

                i = new ArrayList<Bitmap>();
                // Frame size is the context measure times the builder scale; e.g. 1080 with the
                // default 0.2 gives 216.
                int contentMeasure = (int) (a(builder.context) * builder.scale);
                if(builder.source == SOURCE_RESOURCES){
                    h = builder.resIds.size();
                    for(int index = 0;index < h;index++){
                        i.add(BitmapFactoryInstrumentation.decodeResource(builder.context.getResources(), builder.resIds.get(index)));
                    }
                }else{
                    h = builder.paths.size();
                    for(int index= 0;index < h;index++){
                        i.add(BitmapFactoryInstrumentation.decodeFile(builder.paths.get(index)));
                    }
                }

                e = new com.umeng.socialize.view.a.b.a_2(builder.context,contentMeasure, i);
            }

            this.setContentView(e);
            super.show();

            // Period in ms from fps; the default 6.67 gives 149. Timer rejects a period of 0 or
            // less, so fps above 1000 or below zero throws, while fps 0 gives Long.MAX_VALUE.
            final long interval = (long) (1000F / builder.fps);
            if(f != null){ f.cancel(); }
            f = new Timer();
            f.scheduleAtFixedRate(new e(this), interval, interval);

        }else{
            Log.d(c.class.toString(), "you must assign the image source in Builder");
        }
    }

    public static class a_2{

        private Context context;
        // frame source: -1 none, 0 resource ids, 1 file paths
        private int source = SOURCE_NONE;
        private float scale = 0.2f;
        private List<Integer> resIds;
        private List<String> paths;
        private float fps = 6.67F;
        public a_2(Context context) {
            resIds = new ArrayList<Integer>();
            paths = new ArrayList<String>();
            this.context = context;
        }

        /**
         * Sets the factor applied to the measure taken from the context for the frame size.
         * @return this
         */
        public a_2 a(float scale) {
            this.scale = scale;
            return this;
        }

        /**
         *
         * @param fps frames per second of the animation .
         * @return this
         */
        public a_2 b(float fps) {
            this.fps = fps;
            return this;
        }

        /**
         * Uses the given drawable resource ids as frames; a null or empty argument is ignored.
         * @param integers list of resource id
         */
        public a_2 a(Integer... integers) {
            if(integers != null && integers.length != 0){
                resIds.clear();
                Collections.addAll(resIds,integers);
                // Whichever frame setter ran last decides the source; the other list is kept but
                // not used.
                source = SOURCE_RESOURCES;
            }
            return this;
        }

        /**
         * Uses the given image file paths as frames; a null or empty argument is ignored.
         * @param strings list of resources file path
         */
        public a_2 a(String... strings) {
            if(strings != null && strings.length != 0){
                paths.clear();
                Collections.addAll(paths,strings);
                source = SOURCE_FILES;
            }
            return this;
        }

        /**
         * Creates the dialog from this builder.
         */
        public c a(){
            return new c(this);
        }
    }
}
