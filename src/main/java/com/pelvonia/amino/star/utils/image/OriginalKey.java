package com.pelvonia.amino.star.utils.image;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Key;

import java.security.MessageDigest;

/**
 * Disk cache key of an image's original data: the url and a signature, written in the same order
 * as Glide writes the key of a url's source data, so ImageUtils.isCached finds what Glide stored.
 */
public class OriginalKey implements Key {

    private final String id;
    private final Key signature;

    public OriginalKey(String id, Key signature) {
        this.id = id;
        this.signature = signature;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(id.getBytes(CHARSET));
        signature.updateDiskCacheKey(messageDigest);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof OriginalKey)) {
            return false;
        }
        OriginalKey other = (OriginalKey) o;
        return id.equals(other.id) && signature.equals(other.signature);
    }

    @Override
    public int hashCode() {
        return 31 * id.hashCode() + signature.hashCode();
    }
}
