/*
 * Stand-in for the Android support library's LinearLayoutManager, which no registry here serves:
 * tells the RecyclerView stand-in the direction in which it lays out its rows.
 */
package android.support.v7.widget;

import android.content.Context;
import android.widget.LinearLayout;

public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public static final int VERTICAL = LinearLayout.VERTICAL;

    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        // reverseLayout is ignored, unlike the library.
        this.orientation = orientation;
    }
}
