/*
 * Shows the image of one CalendarMonth, passed in the arguments under "month", in the layout's
 * TouchImageView, with a progress bar visible while Glide fetches it. onViewCreated finds the
 * views and starts loadImage, whose listener hides the bar on success or on failure.
 */
package app.gallery;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.rensavo.EcalendarActivity;
import com.rensavo.R;
import com.rensavo.custome.TouchImageView;
import com.rensavo.pojo.CalendarMonth;
import imageload.ImageLoadCallback;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class MonthImageFragment extends Fragment {

    public EcalendarActivity activity;
    public ProgressBar progressBar;
    public TouchImageView imageView;

    public static final int INITIAL_POSITION = 0;

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_calendar_month, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The host must be an EcalendarActivity; loadImage uses it both as the Glide context and
        // to reach the UI thread.
        activity = (EcalendarActivity) getActivity();
        progressBar = view.findViewById(R.id.mProgressBar);
        imageView = view.findViewById(R.id.imageView);
        // Without a "month" argument, no load starts and the progress bar keeps its layout
        // visibility.
        if (getArguments() != null && getArguments().get("month") != null) {
            loadImage((CalendarMonth) getArguments().getSerializable("month"));
        }
    }

    public final void loadImage(CalendarMonth month) {
        if (progressBar != null) progressBar.setVisibility(View.VISIBLE);
        // DiskCacheStrategy.ALL keeps both the fetched data and the decoded result on disk. The
        // same placeholder drawable stands in while loading and after an error.
        Glide.with(activity)
                .load(month.getImage())
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .listener(new ImageLoadCallback<Drawable>() {
                    @Override
                    public void onLoadFailed() {
                        // The view changes are posted to the activity's UI thread, whichever
                        // thread the callback runs on.
                        activity.runOnUiThread(() -> {
                            if (progressBar != null)
                                progressBar.setVisibility(View.GONE);
                        });
                    }

                    @Override
                    public void onResourceReady(Drawable drawable) {
                        activity.runOnUiThread(() -> {
                            imageView.setImageDrawable(drawable);
                            if (progressBar != null)
                                progressBar.setVisibility(View.GONE);
                        });
                    }
                })
                .placeholder(R.drawable.galleryplac)
                .error(R.drawable.galleryplac)
                .into(imageView);
    }

}
