/*
 * Lists push-notification log entries in a RecyclerView, showing each title on a background that
 * marks it read or unread; null entries appear as loading rows. The row holder handles a tap by
 * taking the entry at the tapped position from the host NotificationLogActivity. It starts a
 * read-status update when the network is available and then picks the screen to open from the
 * entry's type. Most types lead to a detail or web screen given the entry's id or link. Unmatched
 * types fall back to HomeActivity.
 */
package app.adapter;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.dialogs.AppUtils;
import network.NetworkUtils;
import com.rensavo.ContentPageActivity;
import com.rensavo.EntryDetailActivity;
import com.rensavo.HomeActivity;
import com.rensavo.LinkToAccountLoginActivity;
import com.rensavo.NewsUpdateDetailActivity;
import com.rensavo.NotificationActivity;
import com.rensavo.NotificationLogActivity;
import com.rensavo.NotificationStatusUpdater;
import com.rensavo.PaySlipActivity;
import com.rensavo.PressReleaseDetailActivity;
import com.rensavo.R;
import com.rensavo.WebSiteScreen;
import com.rensavo.pojo.PushLogResponse;

import java.util.ArrayList;
import java.util.List;

public final class NotificationLogAdapter extends RecyclerView.Adapter
{
    public final LayoutInflater inflater;
    public List<PushLogResponse.PushLogItem> items = new ArrayList<>();
    public final Activity activity;
    /**
     * Its methods are never called. It only has to be non-null for taps to work, and it must be
     * the NotificationLogActivity, since the click handler casts it to that type.
     */
    public NotificationClickListener listener;
    public NotificationLogAdapter(final Activity activity, ArrayList<PushLogResponse.PushLogItem> items)
    {
        this.items = items;
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);

    }

    @Override
    public int getItemViewType (int p)
    {
        // Type 1 is a log entry, and 0 a loading row for a null placeholder.
        return (items.get(p) != null) ? 1 : 0;
    }
    @Override
    public void onBindViewHolder (RecyclerView.ViewHolder vh, int p)
    {
        if (vh instanceof NotificationViewHolder)
        {
            // The icon and container are tagged with the bound position, which nothing in this
            // adapter reads. The remove icon is tinted white and then made invisible, so it keeps
            // its space without showing.
            PushLogResponse.PushLogItem item = items.get(p);
            ((NotificationViewHolder)vh).text.setText(item.getTitle());
            ((NotificationViewHolder)vh).icon.setTag(p);
            ((NotificationViewHolder)vh).container.setTag(p);

            ((NotificationViewHolder)vh).icon.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
            // Only a flagread of "0" counts as unread and gets the blue background; every other
            // value, such as "1", gets the grey read background.
            if (item.getFlagread().equalsIgnoreCase("0"))
                ((NotificationViewHolder)vh).container.setBackgroundColor(ContextCompat.getColor(activity, R.color.inbox_unread_blue_bg));
            else
                ((NotificationViewHolder) vh).container.setBackgroundColor(ContextCompat.getColor(activity, R.color.inbox_read_grey_bg));

            ((NotificationViewHolder)vh).text.setVisibility(View.VISIBLE);
            ((NotificationViewHolder) vh).icon.setVisibility(View.INVISIBLE);
        }
        else
        {
            NotificationProgressViewHolder progressVH = (NotificationProgressViewHolder) vh;
            // Loading rows hold no data; the spinner just runs indefinitely.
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
        RecyclerView.ViewHolder vh;
        // Type 1 inflates the text row; any other type gets the progress layout.
        if (vt == 1)
        {
            // A fresh inflater from the activity is used here; it comes from the same context as
            // the inflater field.
            LayoutInflater mInflater = LayoutInflater.from(activity);
            View v= mInflater.inflate(R.layout.listing_text_view,p,false);
            vh = new NotificationViewHolder(v);  // view holder for normal items
            return vh;
        }
        else
        {
            View v = inflater.inflate(R.layout.progress_hud, p, false);
            return new NotificationProgressViewHolder(v);
        }
    }

    public final class NotificationViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        public final TextView text;
        public final ImageView icon;
        public final FrameLayout container;

        public NotificationViewHolder (View v)
        {
            super(v);
            this.text = (TextView)v.findViewById(R.id.txtListingText);
            this.icon = (ImageView)v.findViewById(R.id.btnRemove);
            this.container = (FrameLayout) v.findViewById(R.id.llListingText);

            // The font is applied once per holder, at creation.
            AppUtils.applyFont(activity, this.text, 0);

            // The whole row view is the click target, not the icon or container alone.
            v.setOnClickListener(this);
        }
        @Override
        public void onClick(View v)
        {
            if (listener != null)
            {
                // Stays 0 if the position lookup throws, which opens the first entry. A
                // NO_POSITION result of -1 is stopped by the range check below.
                int position = 0;
                try
                {
                    position = getBindingAdapterPosition();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                // The listener must be a NotificationLogActivity. The item is read from that
                // activity's items list, not from this adapter's items field.
                NotificationLogActivity logActivity = (NotificationLogActivity) listener;
                // Default destination: the tap opens HomeActivity if no type branch below replaces
                // this, or if a link-based type has a null link.
                Intent intent = new Intent(logActivity, HomeActivity.class);
                ArrayList<PushLogResponse.PushLogItem> logItems = logActivity.items;
                // An out-of-range position, or none (-1), opens nothing and sends no status update.
                if (logItems != null && position >= 0 && logItems.size() > position)
                {
                    PushLogResponse.PushLogItem item = logItems.get(position);
                    // The log id identifies the entry for the status update, while the destination
                    // screens receive the content id from getId.
                    String notificationId = item.getLogId();
                    // The progress indicator shows while the read-status update runs on its own
                    // thread with the position and id. Navigation still happens when offline.
                    if (NetworkUtils.isNetworkAvailable(logActivity))
                    {
                        AppUtils.showProgress(logActivity);
                        // Each tap starts a new thread, so repeated taps send repeated updates.
                        new Thread(new NotificationStatusUpdater(position, logActivity, notificationId)).start();
                    }
                    else
                    {
                        AppUtils.showNoInternetDialog(logActivity);
                    }

                    // Types are compared ignoring case, except for the general_pn check below.
                    String type = item.getType();
                    String link = item.getLink();
                    // Tender and recruitment both open ContentPageActivity with the content id;
                    // only tender also passes a title.
                    if (type.equalsIgnoreCase("tender"))
                    {
                        intent = new Intent(logActivity, ContentPageActivity.class).putExtra("Id", item.getId())
                                .putExtra("title", logActivity.getResources().getString(R.string.tender));
                    }
                    else if (type.equalsIgnoreCase("recruitment"))
                    {
                        intent = new Intent(logActivity, ContentPageActivity.class).putExtra("Id", item.getId());
                    }
                    else if (type.equalsIgnoreCase("news"))
                    {
                        intent = new Intent(logActivity, NewsUpdateDetailActivity.class).putExtra("Id", item.getId());
                    }
                    else if (type.equalsIgnoreCase("press_release"))
                    {
                        intent = new Intent(logActivity, PressReleaseDetailActivity.class).putExtra("Id", item.getId());
                    }
                    else if (type.equalsIgnoreCase("document_repository"))
                    {
                        // A trimmed, lower-cased link ending in pdf, docs, doc or zip goes to any
                        // app able to view it. For example, " Report.PDF " becomes "report.pdf"
                        // and matches. Other non-null links open in WebSiteScreen with a title
                        // naming the section.
                        if (link != null && (link.trim().toLowerCase().endsWith("pdf")
                                || link.trim().toLowerCase().endsWith("docs")
                                || link.trim().toLowerCase().endsWith("doc")
                                || link.trim().toLowerCase().endsWith("zip")))
                        {
                            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                        }
                        else if (link != null)
                        {
                            intent = new Intent(logActivity, WebSiteScreen.class).putExtra("link", link)
                                    .putExtra("title", logActivity.getResources().getString(R.string.document_repository));
                        }
                    }
                    else if (type.equalsIgnoreCase("flash_news"))
                    {
                        // Same link rule as document_repository, with the flash news title.
                        if (link != null && (link.trim().toLowerCase().endsWith("pdf")
                                || link.trim().toLowerCase().endsWith("docs")
                                || link.trim().toLowerCase().endsWith("doc")
                                || link.trim().toLowerCase().endsWith("zip")))
                        {
                            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                        }
                        else if (link != null)
                        {
                            intent = new Intent(logActivity, WebSiteScreen.class).putExtra("link", link)
                                    .putExtra("title", logActivity.getResources().getString(R.string.flash_news));
                        }
                    }
                    else if (type.equalsIgnoreCase("vacancy"))
                    {
                        // Same link rule, titled as a vacancy.
                        if (link != null && (link.trim().toLowerCase().endsWith("pdf")
                                || link.trim().toLowerCase().endsWith("docs")
                                || link.trim().toLowerCase().endsWith("doc")
                                || link.trim().toLowerCase().endsWith("zip")))
                        {
                            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                        }
                        else if (link != null)
                        {
                            intent = new Intent(logActivity, WebSiteScreen.class).putExtra("link", link)
                                    .putExtra("title", logActivity.getResources().getString(R.string.vacancy));
                        }
                    }
                    else if (type.equalsIgnoreCase("notification_announcements"))
                    {
                        // Same link rule, titled as an announcement.
                        if (link != null && (link.trim().toLowerCase().endsWith("pdf")
                                || link.trim().toLowerCase().endsWith("docs")
                                || link.trim().toLowerCase().endsWith("doc")
                                || link.trim().toLowerCase().endsWith("zip")))
                        {
                            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                        }
                        else if (link != null)
                        {
                            intent = new Intent(logActivity, WebSiteScreen.class).putExtra("link", link)
                                    .putExtra("title", logActivity.getResources().getString(R.string.announcment));
                        }
                    }
                    else if (type.equalsIgnoreCase("job"))
                    {
                        // Job entries open EntryDetailActivity with the id as entry_id and gender
                        // fixed to "1".
                        intent = new Intent(logActivity, EntryDetailActivity.class).putExtra("entry_id", item.getId())
                                .putExtra("gender", "1");
                    }
                    else if (type.equalsIgnoreCase("nposervice") || type.equalsIgnoreCase("nporetired"))
                    {
                        // a linked account opens the pay slip, otherwise the account login
                        String pno = AppUtils.getPrefString(logActivity, logActivity.getResources().getString(R.string.link_to_account_pref));
                        // An account counts as unlinked when the stored value is null, blank after
                        // trimming, or exactly "0". Such users land on the login screen with
                        // fromPN set to true, and linked ones pass the stored number as pno.
                        if (pno == null || pno.trim().length() <= 0 || pno.equalsIgnoreCase("0"))
                        {
                            intent = new Intent(logActivity, LinkToAccountLoginActivity.class).putExtra("fromPN", true);
                        }
                        else
                        {
                            intent = new Intent(logActivity, PaySlipActivity.class).putExtra("pno", pno);
                        }
                    }
                    else if (type.contains("general_pn"))
                    {
                        // Unlike the other checks, this one is a case-sensitive substring test.
                        // Both "general_pn" and "x_general_pn" match, and the title is passed as
                        // the message.
                        intent = new Intent(logActivity, NotificationActivity.class).putExtra("Message", item.getTitle());
                    }
                    // CLEAR_TOP applies to every destination, including the file viewer: if the
                    // target activity is already in the task, the activities above it are closed.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // A copy of the chosen intent is started. A file link that no app can open
                    // shows a message instead.
                    try {
                        logActivity.startActivity(new Intent(intent));
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(logActivity, logActivity.getString(R.string.unable_to_open_file), Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }
    public static final class NotificationProgressViewHolder extends RecyclerView.ViewHolder
    {
        public final ProgressBar progressBar;
        public NotificationProgressViewHolder (View v)
        {
            super(v);
            // The spinner is found by the progress_loadmore id in the loading layout.
            this.progressBar = (ProgressBar)v.findViewById(R.id.progress_loadmore);
        }
    }
    /**
     * Empty marker type; what matters is only that the listener is non-null and survives the cast
     * in the click handler.
     */
    public interface NotificationClickListener
    {
    }
}
