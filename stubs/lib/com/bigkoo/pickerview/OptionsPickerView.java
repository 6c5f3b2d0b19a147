// Stand-in for the Android-PickerView options picker: shows the options in a list dialog and hands the chosen index
// to the select listener.
package com.bigkoo.pickerview;

import android.app.AlertDialog;
import android.content.Context;

import java.util.ArrayList;

public class OptionsPickerView<T> {
    private final Context context;
    private ArrayList<T> items = new ArrayList<T>();
    private String title;
    private int selected;
    private OnOptionsSelectListener listener;

    public OptionsPickerView(Context context) {
        this.context = context;
    }

    public void setPicker(ArrayList<T> items) {
        this.items = items;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /** Wheels don't scroll round in a list, so cycling is moot. */
    public void setCyclic(boolean cyclic) {
    }

    public void setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
    }

    public void setSelectOptions(int option1, int option2, int option3) {
        selected = option1;
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener listener) {
        this.listener = listener;
    }

    public void show() {
        String[] labels = new String[items.size()];
        for (int i = 0; i < labels.length; i++) labels[i] = String.valueOf(items.get(i));
        new AlertDialog.Builder(context).setTitle(title).setSingleChoiceItems(labels, selected, (dialog, which) -> {
            selected = which;
            dialog.dismiss();
            if (listener != null) listener.onOptionsSelect(which, 0, 0);
        }).show();
    }

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3);
    }
}
