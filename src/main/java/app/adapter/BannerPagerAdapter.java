/*
 * Supplies the pages of a ViewPager from a list of banner items, one inflated layout per item. The
 * constructor swaps a null or empty list for a one-item list holding a blank banner, so the pager
 * always has at least one page. instantiateItem loads the banner image with Glide, sets the
 * caption and stores the page position as the image's tag. The image's click listener reads that
 * tag back and opens the banner's URL with an ACTION_VIEW intent. destroyItem removes the view
 * that instantiateItem returned, and isViewFromObject matches pages to views by identity.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.rensavo.MenuDrawerActivity;
import com.rensavo.R;
import com.rensavo.pojo.HomeDataResponse;

import app.dialogs.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Home-screen banner pager adapter — inflates one banner page per
 * {@link HomeDataResponse.BannerItem} and opens the banner's link when
 * its image is tapped.
 */
public final class BannerPagerAdapter extends PagerAdapter {

    public final LayoutInflater inflater;
    /**
     * getCount and each page's click listener read this field at call time, so both see whatever
     * list is stored here.
     */
    public List<HomeDataResponse.BannerItem> banners = new ArrayList<>();
    public final MenuDrawerActivity activity;

    public BannerPagerAdapter(
            MenuDrawerActivity activity,
            List<HomeDataResponse.BannerItem> banners
    ) {
        this.activity = activity;
        inflater = (LayoutInflater) this.activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        List<HomeDataResponse.BannerItem> newList = new ArrayList<>();
        // Without banners, show a single blank one.
        if (banners == null || banners.size() <= 0) {
            HomeDataResponse homeDataResponse = new HomeDataResponse();
            // BannerItem is an inner class, so creating it needs an enclosing HomeDataResponse
            // instance; that instance is not used otherwise.
            HomeDataResponse.BannerItem banner = homeDataResponse.new BannerItem();
            banner.setTitle("");
            banner.clearCreated();
            banner.clearCreatedDate();
            banner.setId("0");
            newList.add(banner);
            banners = newList;
        }
        // A non-empty caller list is kept as the same reference, not copied.
        this.banners = banners;
    }

    @Override
    public final void destroyItem(
            @NonNull ViewGroup container,
            int position,
            @NonNull Object object
    ) {
        // The cast needs the root of layout_pagerraw to be a ConstraintLayout; any other root
        // throws ClassCastException here.
        container.removeView((ConstraintLayout) object);
    }

    @Override
    public final int getCount() {
        return this.banners.size();
    }

    @Override
    public final boolean isViewFromObject(
            @NonNull View child,
            @NonNull Object parent
    ) {
        return child == parent;
    }

    @NonNull
    @Override
    public final Object instantiateItem(
            @NonNull ViewGroup container,
            int position
    ) {
        // The view is inflated without attaching, because it is added to the container explicitly
        // just before it is returned.
        View view = inflater.inflate(R.layout.layout_pagerraw, container, false);
        ImageView imageView = view.findViewById(R.id.imgbanner);
        TextView textView = view.findViewById(R.id.txtBannerCaption);
        MenuDrawerActivity activity = this.activity;
        AppUtils.applyFont(activity, textView, 0);

        List<HomeDataResponse.BannerItem> items = this.banners;
        // Prefer the mobile image URL when present, otherwise the default image.
        String imageUrl = !android.text.TextUtils.isEmpty(items.get(position).getMobileImage())
                ? items.get(position).getMobileImage()
                : items.get(position).getImage();
        // Images are cached on disk in both original and transformed form and shown without
        // animation. pressrelebkg is shown while the image loads and when the load fails.
        RequestBuilder<Drawable> imageRequestBuilder =
                Glide
                        .with(activity)
                        .load(imageUrl)
                        .dontAnimate()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.pressrelebkg)
                        .error(R.drawable.pressrelebkg);

        imageRequestBuilder.into(imageView);
        textView.setText(items.get(position).getTitle());
        // The position travels on the view's tag, and the listener uses it to look the banner up
        // in the list at tap time.
        imageView.setTag(position);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                int pagerPosition = (Integer) v.getTag();
                // A null or empty banner URL makes the tap do nothing.
                if (!android.text.TextUtils.isEmpty(
                        banners.get(pagerPosition).getBannerUrl())) {
                    String url = banners.get(pagerPosition).getBannerUrl();
                    // If no app can handle the URI, startActivity throws; the exception is printed
                    // and the tap has no other effect.
                    try {
                        Intent intent = new Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse(url)
                        );
                        v.getContext().startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        container.addView(view);
        return view;
    }
}
