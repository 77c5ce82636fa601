/*
 * Displays a flat list of menu entries, one text row per MenuEntry showing its menu name, and
 * reports taps to a TextItemListener by row position. There is a single view type, so every row
 * uses the same layout and holder, with the layout's remove button hidden.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rensavo.R;
import com.rensavo.pojo.MenuEntry;

import app.dialogs.AppUtils;

import java.util.ArrayList;
import java.util.List;

public final class TextListAdapter extends RecyclerView.Adapter {
    public final Context context;
    public TextItemListener listener;
    public List<MenuEntry> items = new ArrayList();

    public interface TextItemListener {
        /**
         * Called with the layout position of the tapped row.
         */
        void onItemClick(int position);
    }

    public final class TextViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final TextView textView;

        public TextViewHolder(View itemView) {
            super(itemView);
            this.textView = (TextView) itemView.findViewById(R.id.txtListingText);
            AppUtils.applyFont(TextListAdapter.this.context, this.textView, 0);
            itemView.setOnClickListener(this);
        }

        @Override
        public final void onClick(View v) {
            if (TextListAdapter.this.listener != null) {
                try {
                    // getLayoutPosition is the position as currently drawn, which can differ from
                    // the adapter position while an update is pending. Exceptions thrown by the
                    // listener are caught and printed.
                    TextListAdapter.this.listener.onItemClick(getLayoutPosition());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        ((TextViewHolder) holder).textView.setText(this.items.get(i).getMenuName());
    }

    public TextListAdapter(Context context, List<MenuEntry> items) {
        // The list is kept by reference and shared with the caller, so later changes to it show up
        // after a notify call.
        this.items = items;
        this.context = context;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.listing_text_view, parent, false);
        // The shared row layout contains a remove button, which this list hides on every row.
        view.findViewById(R.id.btnRemove).setVisibility(View.GONE);
        return new TextViewHolder(view);
    }
}
