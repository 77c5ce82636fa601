/*
 * Converts 4 dp to pixels once, at construction, and gives every item the same inset on all four
 * sides, whatever its position or adapter.
 */
package decoration;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Leaves a small gap (4 dp) on every side of each list item, so neighbouring rows are 8 dp apart.
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    public final int spacing;

    public SpacingItemDecoration(Context context) {
        // Example: on a screen of density 2.625, 4 × 2.625 = 10.5, which Math.round turns into 11
        // pixels.
        this.spacing = Math.round(4 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(spacing, spacing, spacing, spacing);
    }
}
