/*
 * A Glide transformation that returns the resource it receives unchanged. It is shared through a
 * single static instance.
 */
package app.transform;

import android.content.Context;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;

import java.security.MessageDigest;

/**
 * Transformation that leaves the resource unchanged.
 */
public final class IdentityTransformation<T> implements Transformation<T> {

   public static final IdentityTransformation INSTANCE;

   /**
    * Adds no bytes to the digest, so this transformation contributes nothing to Glide's cache key.
    */
   @Override
   public final void updateDiskCacheKey(MessageDigest messageDigest) {
   }

   @Override
   public final Resource<T> transform(Context context, Resource<T> resource, int outWidth, int outHeight) {
      // Returns the same resource object and ignores the context and the requested size.
      return resource;
   }

   static {
      IdentityTransformation instance = new IdentityTransformation();
      INSTANCE = instance;
   }
}
