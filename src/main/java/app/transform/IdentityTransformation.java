package app.transform;

import androidx.annotation.NonNull;

import com.bumptech.glide.h_2;

import e.l_2;

import g.w_2;

import java.security.MessageDigest;

/**
 * No-op image transformation that returns the resource unchanged.
 *
 * @param <T> The type of resource being transformed.
 */
public final class IdentityTransformation<T> implements l_2<T> {

    /**
     * A single raw-typed shared instance is enough, because the class holds no state and works for
     * any resource type.
     */
    public static final IdentityTransformation INSTANCE = new IdentityTransformation<>();

    /**
     * Writes nothing into the digest, so every instance hashes the same.
     */
    @Override
    public final void a(@NonNull MessageDigest md) {
    }

    @Override
    @NonNull
    public final w_2 b(@NonNull h_2 glideContext, @NonNull w_2 resource, int outWidth, int outHeight) {
        // Hands back the same resource object, whatever the requested size.
        return resource;
    }
}
