package app.video.adapter;

import android.view.View;

//custom listener.
//when an item is clicked, it forwards the item at its position to the adapter's listener
public class PositionClickListener implements View.OnClickListener{
    public final DashboardAdapter adapter;
    /**
     * Captured at bind time. It is valid only while the adapter's list has not changed since the
     * row was bound.
     */
    public final int position;

    public PositionClickListener(DashboardAdapter dashboardAdapter, int position) {
        this.adapter = dashboardAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Passes the item itself to the listener, not its position.
        adapter.listener.onItemClick(adapter.items.get(position));
    }
}
