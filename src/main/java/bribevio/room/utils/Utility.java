package bribevio.room.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

public class Utility {

    /**
     * Sets the ListView's height to the sum of its rows, so the whole list shows inside a
     * scrolling parent.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int alto = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View fila = adapter.getView(i, null, listView);
            fila.measure(0, 0);
            alto += fila.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = alto + listView.getDividerHeight() * (adapter.getCount() - 1);
        listView.setLayoutParams(params);
        listView.requestLayout();
    }
}
