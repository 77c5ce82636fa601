package app.transform;

import androidx.annotation.NonNull;

import android.content.Context;

import com.bumptech.glide.load.Transformation;

import com.bumptech.glide.load.engine.Resource;

import java.security.MessageDigest;

/**
 * No-op image transformation that returns the resource unchanged.
 *
 * @param <T> The type of resource being transformed.
 */
public final class IdentityTransformation<T> implements Transformation<T> {

    /**
     * A single raw-typed shared instance is enough, because the class holds no state and works for
     * any resource type.
     */
    public static final IdentityTransformation INSTANCE = new IdentityTransformation<>();

    /**
     * Writes nothing into the digest, so every instance hashes the same.
     */
    @Override
    public final void updateDiskCacheKey(@NonNull MessageDigest md) {
    }

    @Override
    @NonNull
    public final Resource<T> transform(@NonNull Context context, @NonNull Resource<T> resource, int outWidth, int outHeight) {
        // Hands back the same resource object, whatever the requested size.
        return resource;
    }
}
