/*
 * Keeps one shared instance and two static lists that its methods refill and return. init creates
 * them once and must run before getExpression or getSmile, which clear and refill those same lists
 * in place. Any caller still holding a returned list therefore sees the next refill.
 * getVedioExpression builds a fresh list instead, and the two send methods wrap a string in [EMOT]
 * markers or an img tag.
 */
package com.dorvelor.mobileapp.view;

import android.content.Context;

import com.dorvelor.mobileapp.R;

import java.util.ArrayList;
import java.util.List;

public class Smile {

    public static Smile smile;
    public static List<String> list_str;
    public static List<Integer> list_smile;

    /**
     * Later calls return the first instance and keep its existing lists.
     */
    public static Smile init(Context context) {
        if (smile == null) {
            smile = new Smile();
            list_str = new ArrayList<String>();
            list_smile = new ArrayList<Integer>();
        }
        return smile;
    }

    /**
     * Returns the shared list without refilling it: whatever getExpression last put there, or an
     * empty list right after init.
     */
    public List<String> setExpression() {
        return list_str;
    }

    public List<String> getExpression() {
        String str[] = new String[148];
        list_str.clear();
        for (int i = 0, y = 1; i < str.length; i++, y++) {
            str[i] = y + "";
            // Entries "1" to "148" are inserted at indices 0–147, after the list is emptied.
            // A second call leaves the list 148 long.
            list_str.add(i, str[i]);
        }

        return list_str;
    }

    /**
     * Returns a new list on each call, so unlike the other getters it does not depend on init.
     */
    public List<String> getVedioExpression() {
        String str[] = new String[148];
        List<String> list = new ArrayList<String>();
        for (int i = 0, y = 1; i < str.length; i++, y++) {
            str[i] = "face" + y;
            // Writes into its own list, for example "src/images/face/face1.png".
            list.add(i, "src/images/face/" + str[i] + ".png");
        }
        return list;
    }

    public List<Integer> getSmile() {
        // Puts these 16 ids into the emptied list.
        list_smile.clear();
        list_smile.add(0, R.mipmap.smile);
        list_smile.add(1, R.mipmap.tongue);
        list_smile.add(2, R.mipmap.titter);
        list_smile.add(3, R.mipmap.laugh);
        list_smile.add(4, R.mipmap.sad);
        list_smile.add(5, R.mipmap.wronged);
        list_smile.add(6, R.mipmap.fastcry);
        list_smile.add(7, R.mipmap.cry);
        list_smile.add(8, R.mipmap.wail);
        list_smile.add(9, R.mipmap.mad);
        list_smile.add(10, R.mipmap.knock);
        list_smile.add(11, R.mipmap.curse);
        list_smile.add(12, R.mipmap.crazy);
        list_smile.add(13, R.mipmap.angry);
        list_smile.add(14, R.mipmap.ohmy);
        list_smile.add(15, R.mipmap.awkward);

        for (int i = 1; i < 148; i++) {
        }

        return list_smile;
    }

    public String sendSmile(String str) {
        // For example, "12" becomes "[EMOT]12[/EMOT]".
        String sr = "[EMOT]" + str + "[/EMOT]";
        return sr;
    }

    public String sendVedioSmile(String str) {
        // A path from getVedioExpression gives <img src='src/images/face/face1.png'/>.
        str = "<img src='" + str + "'/>";
        return str;
    }
}
