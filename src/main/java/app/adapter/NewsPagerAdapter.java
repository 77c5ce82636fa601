/*
 * Supplies ViewPager pages for a list of news items, one inflated layout per item. The constructor
 * swaps an empty list for a one-item list holding a blank entry, so the pager always has a page.
 * The list must be non-null, because its size is read first. instantiateItem loads the cover image
 * with Glide, rewrites the item's date from day/month/year with time into day, short month name
 * and year, sets the title and stores the item id as the image's tag. Tapping the image reads that
 * tag back and opens NewsUpdateDetailActivity with it as the "Id" extra.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.rensavo.MenuDrawerActivity;
import com.rensavo.NewsUpdateDetailActivity;
import com.rensavo.R;
import com.rensavo.pojo.HomeDataResponse;

import app.dialogs.AppUtils;
import app.dialogs.Logger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * ViewPager adapter for the home-screen press-release / latest-news carousel.
 *
 * <p>Each page shows a cover image, the news title, and the formatted date.
 * Tapping a page opens
 * {@link com.rensavo.NewsUpdateDetailActivity} via the view tag
 * mechanism: the item ID is stored as the view tag in
 * {@link #instantiateItem} and retrieved in the click listener.</p>
 */
public final class NewsPagerAdapter extends PagerAdapter {

    public final LayoutInflater inflater;
    public List<HomeDataResponse.LatestNewsItem> items = new ArrayList<>();
    public final MenuDrawerActivity activity;

    public NewsPagerAdapter(MenuDrawerActivity activity, ArrayList newsUpdateItems) {
        this.activity = activity;
        this.inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        List<HomeDataResponse.LatestNewsItem> itemsList = new ArrayList<>();
        // Without news, show a single blank page.
        if (newsUpdateItems.size() <= 0) {
            HomeDataResponse homeDataResponse = new HomeDataResponse();
            // LatestNewsItem is an inner class, so creating it needs an enclosing HomeDataResponse
            // instance.
            HomeDataResponse.LatestNewsItem item = homeDataResponse.new LatestNewsItem();
            item.setTitle("");
            item.setImage("");
            item.setDate("");
            item.setId("0");
            itemsList.add(item);
            // The raw cast lets the typed placeholder list fit the raw parameter type.
            newsUpdateItems = (ArrayList) itemsList;
        }

        this.items = newsUpdateItems;
    }

    public final void destroyItem(ViewGroup container, int position, Object object) {
        // The cast needs the root of home_screen_pressrelease to be a FrameLayout.
        container.removeView((FrameLayout) object);
    }

    public final int getCount() {
        return this.items.size();
    }

    public final boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the inflated view itself, so identity is the match.
        return view == object;
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        // The view is inflated unattached; it is added to the container explicitly further down.
        View view = inflater.inflate(R.layout.home_screen_pressrelease, container, false);

        ImageView imageView = view.findViewById(R.id.imgRelease);
        TextView titleView = view.findViewById(R.id.txtRelease);
        TextView dateView = view.findViewById(R.id.txtReleaseDate);
        TextView labelView = view.findViewById(R.id.lbl_latestRelease);

        // The anonymous click listener below uses this local reference.
        AppCompatActivity activity = this.activity;
        AppUtils.applyFont(activity, titleView, 0);
        AppUtils.applyFont(activity, dateView,  0);
        AppUtils.applyFont(activity, labelView, 1);

        RequestBuilder<Drawable> requestBuilder = Glide
                .with(activity)
                .load(this.items.get(position).getImage())
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.pressrelebkg)
                .error(R.drawable.pressrelebkg);
        requestBuilder.into(imageView);

        String dateStr = this.items.get(position).getDate();
        // Input is parsed in the device's default locale, while output uses the locale of the
        // resource configuration, so month 03 becomes "Mar" in an English configuration.
        SimpleDateFormat inputFormat = new SimpleDateFormat(
                "dd/MM/yyyy HH:mm:ss",
                Locale.getDefault()
        );
        SimpleDateFormat outputFormat = new SimpleDateFormat(
                "dd MMM, yyyy",
                activity.getResources().getConfiguration().locale
        );
        // This stays empty on any failure. The blank placeholder date fails to parse and a null
        // date throws as well; the error is logged and the date line shows nothing.
        String formattedDate = "";
        try {
            formattedDate = outputFormat.format(inputFormat.parse(dateStr));
        } catch (Exception e) {
            String tag = activity.getClass().getSimpleName() + " convertDate";
            Logger.error(tag, e.toString());
        }

        dateView.setText(formattedDate);
        titleView.setText(this.items.get(position).getTitle());

        container.addView(view);
        // Tagging the image with the item id lets the listener work without holding a reference to
        // the item.
        imageView.setTag(this.items.get(position).getId());
        imageView.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
                // The tag is cast back to String; for the placeholder page it is "0".
                String id = (String) v.getTag();
                Intent intent = new Intent(
                        activity,
                        NewsUpdateDetailActivity.class
                ).putExtra("Id", id);
                activity.startActivity(intent);
            }
        });

        return view;
    }
}
