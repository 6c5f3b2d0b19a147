package com.github.mikephil.charting.listener;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

/**
 * Selection callbacks for a chart; onNothingSelecteds is the counterpart that fires when a
 * selection is cleared.
 */
public interface OnChartValueSelectedListeners {

    /**
     * Called when a value has been selected inside the chart.
     *
     * @param e The selected Entry.
     * @param dataSetIndex The index in the datasets array of the data object
     *            the Entrys belong to.
     */
    void onValueSelecteds(Entry e, int dataSetIndex, Highlight h);

    /**
     * Called when nothing has been selected or an "un-select" has been made.
     */
    void onNothingSelecteds();
}
