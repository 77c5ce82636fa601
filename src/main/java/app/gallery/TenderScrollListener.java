/*
 * Drives paging for TenderCategoryFragment by reading and writing its layoutManager, page,
 * totalCount and loading fields from scroll events.
 */
package app.gallery;

import androidx.recyclerview.widget.RecyclerView;

public final class TenderScrollListener
        extends RecyclerView.OnScrollListener {

    public final TenderCategoryFragment fragment;

    public TenderScrollListener(TenderCategoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        int first_visible = fragment.layoutManager.findFirstCompletelyVisibleItemPosition();
        // Enables the RecyclerView itself only when its first row is fully visible; -1, returned
        // when no row is fully visible, disables it.
        fragment.recyclerView.setEnabled(first_visible == 0);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        int visibleItemCount = fragment.layoutManager.getChildCount();
        int totalItemCount = fragment.layoutManager.getItemCount();
        int firstVisibleItemPosition = fragment.layoutManager.findFirstVisibleItemPosition();

        // No further page is requested once the rows reach the response's total count.
        if (totalItemCount < fragment.totalCount && !fragment.loading) {
            // Fires when at most two rows lie below the visible ones: 15 rows, 5 shown and the
            // first at 8 give 15 - 5 = 10 <= 8 + 2.
            if ((totalItemCount - visibleItemCount) <= (firstVisibleItemPosition + 2)) {
                // page is raised before loadTenderCategories reads it into the request.
                fragment.page = fragment.page + 1;
                fragment.loading = true;
                fragment.loadTenderCategories();
            }
        }
    }
}
