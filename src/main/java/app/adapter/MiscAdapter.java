/*
 * Binds MenuEntry items to RecyclerView rows, each showing a title and an icon whose drawable is
 * found by name at bind time. Each row holder registers itself as its row's click handler. When a
 * listener has been set on the public field, the holder passes it the entry at the clicked row's
 * position.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.dialogs.AppUtils;
import com.rensavo.MiscellaneousActivity;
import com.rensavo.R;
import com.rensavo.pojo.MenuEntry;

import java.util.ArrayList;
import java.util.List;

public final class MiscAdapter extends RecyclerView.Adapter
{
    public interface ItemClickListener
    {
        void onItemClick(MenuEntry item);
    }
    /**
     * Set from outside after construction; while it is null, row clicks do nothing.
     */
    public ItemClickListener listener;
    public final AppCompatActivity activity;
    public final LayoutInflater inflater;
    public List<MenuEntry> items = new ArrayList<>();
    public MiscAdapter(MiscellaneousActivity activity, ArrayList<MenuEntry> items)
    {
        this.items = items;
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder (ViewGroup p, int vt)
    {
        View v = inflater.inflate(R.layout.layout_misc_fragmentrow, p, false);
        return new MenuViewHolder(v);
    }
    @Override
    public void onBindViewHolder (RecyclerView.ViewHolder vh, int p)
    {
        final MenuViewHolder menuVH = (MenuViewHolder) vh;
        MenuEntry item = items.get(p);
        menuVH.title.setText(item.getMenuName());

        // The drawable is resolved from the entry's icon name. An unknown name yields 0, and a
        // background resource of 0 clears the icon's background.
        int iconId = activity.getResources().getIdentifier(item.getSrcMenuIcon(), "drawable", activity.getPackageName());
        menuVH.icon.setBackgroundResource(iconId);
    }
    @Override
    public int getItemCount() {
        return items.size();
    }
    public final class MenuViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        public final TextView title;
        public final ImageView icon;

        public MenuViewHolder (View v)
        {
            super(v);
            this.title = (TextView) v.findViewById(R.id.imgText);
            // The font is applied once, when the holder is created, not on each bind.
            AppUtils.applyFont(activity, title, 0);
            this.icon = (ImageView)v.findViewById(R.id.imgIcon);

            // The holder itself handles clicks on the whole row view.
            v.setOnClickListener(this);
        }
        @Override
        public void onClick(View v)
        {
            if (listener != null)
            {
                // forward click event to the listener
                listener.onItemClick(items.get(getLayoutPosition()));
            }
        }
    }
}
