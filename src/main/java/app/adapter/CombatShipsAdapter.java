package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavo.CombatSurfaceShipsListActivity;
import com.rensavo.ComdatSurfaceShipsDetailActivity;
import com.rensavo.R;
import com.rensavo.pojo.SurfaceShipListResponse;

import app.dialogs.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for the Combat / Surface Ship listing shown by
 * {@link com.rensavo.CombatSurfaceShipsListActivity}.
 *
 * <p>Each item displays a ship's title and navigates to
 * {@link com.rensavo.ComdatSurfaceShipsDetailActivity} on tap,
 * passing the selected ship's id.</p>
 */
public final class CombatShipsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type for ship rows. A null entry in items gets type 0 and is shown as the load-more
     * spinner row.
     */
    public final int ITEM = 1;

    public final Context context;
    public final LayoutInflater inflater;
    public List<SurfaceShipListResponse.SurfaceShipItem> items = new ArrayList<>();
    public CombatShipsAdapter.ShipClickListener listener;

    /**
     * The raw list is shared with the caller, not copied. It must not be null, or getItemCount
     * throws.
     */
    public CombatShipsAdapter(Context context, ArrayList surfaceShipItems) {
        this.items = surfaceShipItems;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public final int getItemCount() {
        return (items).size();
    }

    public final int getItemViewType(int position) {
        // A null entry stands for the load-more row.
        if ((items).get(position) == null) {
            return 0;
        }
        return this.ITEM;
    }

    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CombatShipsAdapter.ShipViewHolder) {
            CombatShipsAdapter.ShipViewHolder shipViewHolder = (CombatShipsAdapter.ShipViewHolder) holder;
            SurfaceShipListResponse.SurfaceShipItem shipsItem = (this.items).get(position);
            // If reading the title fails, the row shows blank text instead of a recycled view's
            // old name.
            try {
                shipViewHolder.nameView.setText(shipsItem.getTitle());
            } catch (Exception e) {
                e.printStackTrace();
                shipViewHolder.nameView.setText("");
            }
        } else {
            ((CombatShipsAdapter.ProgressViewHolder) holder).progressBar.setIndeterminate(true);
        }
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(
            @NonNull ViewGroup parent,
            int viewType
    ) {
        if (viewType == this.ITEM) {
            View inflate = LayoutInflater.from(this.context).inflate(
                    R.layout.listing_text_view,
                    parent,
                    false
            );
            return new CombatShipsAdapter.ShipViewHolder(inflate);
        }
        View inflate = this.inflater.inflate(
                R.layout.progress_hud,
                parent,
                false
        );
        return new CombatShipsAdapter.ProgressViewHolder(inflate);
    }

    /**
     * ViewHolder for a single Combat / Surface Ship list item row.
     *
     * <p>Binds the ship's title and, on tap, opens the corresponding ship
     * detail screen when a {@link ShipClickListener} is set.</p>
     */
    public final class ShipViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public final TextView nameView;

        public ShipViewHolder(View itemView) {
            super(itemView);
            this.nameView = itemView.findViewById(R.id.txtListingText);
            AppUtils.applyFont(
                    CombatShipsAdapter.this.context,
                    nameView,
                    0
            );
            itemView.setOnClickListener(this);
        }

        public final void onClick(View view) {
            CombatShipsAdapter shipsAdapter = CombatShipsAdapter.this;

            // Without a listener, taps are ignored.
            if (shipsAdapter.listener != null) {
                int position;
                try {
                    // If the position lookup throws, the tap falls back to the first row.
                    position = this.getBindingAdapterPosition();
                } catch (Exception e) {
                    e.printStackTrace();
                    position = 0;
                }
                // A row with no adapter position (removed, or the list is being updated) opens
                // nothing.
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }

                String id = shipsAdapter.items.get(position).getId();
                // The listener must be a CombatSurfaceShipsListActivity. Any other implementer
                // causes a ClassCastException here.
                CombatSurfaceShipsListActivity combatSurfaceShipsListActivity =
                        (CombatSurfaceShipsListActivity) shipsAdapter.listener;
                try {
                    // The detail screen reads the ship id from the extra named "Id".
                    combatSurfaceShipsListActivity.startActivity(
                            new Intent(
                                    combatSurfaceShipsListActivity,
                                    ComdatSurfaceShipsDetailActivity.class
                            ).putExtra(
                                    "Id",
                                    id
                            )
                    );
                } catch (Exception exception) {
                    // Launch failures are only logged.
                    exception.printStackTrace();
                }
            }
        }
    }

    /**
     * ViewHolder for the load-more progress indicator row in the ship list.
     */
    public static final class ProgressViewHolder extends RecyclerView.ViewHolder {

        public final ProgressBar progressBar;

        public ProgressViewHolder(View itemView) {
            super(itemView);
            this.progressBar = itemView.findViewById(R.id.progress_loadmore);
        }
    }

    /**
     * Marker interface for ship item tap events.
     *
     * <p>Implemented by {@link CombatSurfaceShipsListActivity}, which is
     * used to open the ship detail screen when a ship row is tapped.</p>
     */
    public interface ShipClickListener {

    }

}
