/*
 * Shows news items in a RecyclerView, where a null entry in the list stands for a loading row with
 * a spinner rather than an article. The view type chosen per position picks the layout in
 * onCreateViewHolder and the branch taken in onBindViewHolder. Tapping an article row opens its
 * detail screen with the item's id. This happens only when the listener is a NewsUpdateActivity
 * whose blockItemClick flag is off.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.dialogs.AppUtils;
import app.dialogs.DateUtils;
import com.rensavo.NewsUpdateActivity;
import com.rensavo.NewsUpdateDetailActivity;
import com.rensavo.R;
import com.rensavo.pojo.NewsList;

import java.util.ArrayList;
import java.util.List;

public final class NewsAdapter extends RecyclerView.Adapter
{
    public final LayoutInflater inflater;
    public List<NewsList.NewsItem> items = new ArrayList<>();
    public final Context context;
    /**
     * Only checked for null and then cast to NewsUpdateActivity on click; the interface itself
     * declares no methods.
     */
    public NewsClickListener listener;
    public NewsAdapter(Context context, ArrayList<NewsList.NewsItem> items)
    {
        this.items = items;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }
    @Override
    public int getItemViewType (int p)
    {
        // Type 1 is a real item and 0 a loading row; for example, a null placeholder at the end of
        // the list makes the last row a spinner.
        return (items.get(p) != null) ? 1 : 0;
    }
    @Override
    public void onBindViewHolder (RecyclerView.ViewHolder vh, int p)
    {
        if (vh instanceof NewsViewHolder)
        {
            NewsList.NewsItem item = items.get(p);
            ((NewsViewHolder)vh).title.setText(item.getTitle());
            // DateUtils turns the raw date into display text before it is shown.
            String date = DateUtils.formatDisplayDate(context, item.getDate());
            ((NewsViewHolder)vh).date.setText(date);
        }
        else
        {
            NewsProgressViewHolder progressVH = (NewsProgressViewHolder) vh;
            // Loading rows hold no data; the spinner is only set to run indefinitely.
            progressVH.progressBar.setIndeterminate(true);
        }
    }
    @Override
    public int getItemCount()
    {
        return items.size();
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder (ViewGroup p, int vt)
    {
        // Any type other than 1 gets the progress layout.
        if (vt == 1)
        {
            View v = inflater.inflate(R.layout.layout_preessrelease_raw, p, false);
            return new NewsViewHolder(v);
        }
        else
        {
            View v = inflater.inflate(R.layout.progress_hud, p, false);
            return new NewsProgressViewHolder(v);
        }
    }
    public final class NewsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        public final TextView title, date;
        public NewsViewHolder (View itemView)
        {
            super(itemView);

            this.title = (TextView)itemView.findViewById(R.id.menu_text);
            AppUtils.applyFont(context, title, 0);
            this.date = (TextView)itemView.findViewById(R.id.menu_date);
            AppUtils.applyFont(context, date, 0);

            ImageView icon = (ImageView) itemView.findViewById(R.id.menu_icon);
            itemView.setOnClickListener(this);
        }
        @Override
        public void onClick(View v)
        {
            if (listener != null)
            {
                try
                {
                    // Stays 0 if the position lookup throws, so the first item is opened in that
                    // case.
                    int p = 0;
                    try
                    {
                        p = getBindingAdapterPosition();
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    // A row with no adapter position (removed, or the list is being updated)
                    // opens nothing.
                    if (p == RecyclerView.NO_POSITION)
                    {
                        return;
                    }
                    String id = items.get(p).getId();
                    // The listener must be the hosting NewsUpdateActivity. A listener of another
                    // type throws ClassCastException, which the outer catch prints and swallows.
                    NewsUpdateActivity activity = (NewsUpdateActivity) listener;
                    // While the activity has blockItemClick set, taps are ignored.
                    if (!activity.blockItemClick)
                    {
                        // The detail screen receives the item's id under the "Id" extra.
                        activity.startActivity(new Intent(activity, NewsUpdateDetailActivity.class).putExtra("Id", id));
                    }
                }
                catch (ArrayIndexOutOfBoundsException e)
                {
                    e.printStackTrace();
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                }
            }
        }
    }
    public static final class NewsProgressViewHolder extends RecyclerView.ViewHolder
    {
        public final ProgressBar progressBar;
        public NewsProgressViewHolder (View v)
        {
            super(v);
            this.progressBar = (ProgressBar)v.findViewById(R.id.progress_loadmore);
        }
    }
    /**
     * Empty marker type; the adapter only tests the listener for null and casts it.
     */
    public interface NewsClickListener
    {
    }
}
