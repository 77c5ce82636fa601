/*
 * Adapts Glide's four- and five-argument listener callbacks to two simpler abstract methods. It
 * drops the exception, model, target and data source, so subclasses learn only whether the load
 * worked and, if it did, which resource it produced.
 */
package imageload;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * Glide request listener reduced to two callbacks: onResourceReady with the loaded resource, and
 * onLoadFailed when the load failed. Both return false to Glide, so Glide still puts the result
 * (or the error drawable) into the target itself.
 */
public abstract class ImageLoadCallback<T> implements RequestListener<T> {

    public abstract void onLoadFailed();

    public abstract void onResourceReady(T resource);

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<T> target, boolean isFirstResource) {
        onLoadFailed();
        return false;
    }

    @Override
    public boolean onResourceReady(T resource, Object model, Target<T> target, DataSource dataSource, boolean isFirstResource) {
        onResourceReady(resource);
        return false;
    }
}
