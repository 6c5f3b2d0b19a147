package com.dorvelor.mobileapp.view.recyclerHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dorvelor.mobileapp.adapter.home.MoreProductDoneAdapter;
import com.dorvelor.mobileapp.bean.home.OptionalBean;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Dragging a favourite one row down reorders the list the screen saves, and the screen hears when it is put down. */
@RunWith(RobolectricTestRunner.class)
public class SimpleItemTouchHelperCallbackTest {

    @Test
    public void dragMovesTheFavouriteAndReportsTheEnd() {
        ArrayList<OptionalBean> items = new ArrayList<>();
        for (String name : new String[]{"白银", "原油", "铜"}) {
            OptionalBean bean = new OptionalBean();
            bean.setName(name);
            items.add(bean);
        }
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        list.setLayoutManager(new LinearLayoutManager(RuntimeEnvironment.getApplication()));
        MoreProductDoneAdapter adapter = new MoreProductDoneAdapter(RuntimeEnvironment.getApplication(), null, items);
        list.setAdapter(adapter);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        final boolean[] finished = {false};
        SimpleItemTouchHelperCallback callback = new SimpleItemTouchHelperCallback(adapter, new SimpleItemTouchHelperCallback.OnDragFinishedListener() {
            @Override
            public void onDragFinished() {
                finished[0] = true;
            }
        });

        RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(0);
        assertTrue(callback.onMove(list, first, list.findViewHolderForAdapterPosition(1)));
        callback.clearView(list, first);

        assertEquals("原油", items.get(0).getName());
        assertEquals("白银", items.get(1).getName());
        assertEquals("铜", items.get(2).getName());
        assertTrue(finished[0]);
    }
}
