package app.transform;

import com.bumptech.glide.h;

import java.security.MessageDigest;

import n7.l_2;

import p7.v_2;

/**
 * Transformation that leaves the resource unchanged.
 */
public final class IdentityTransformation<T> implements l_2<T> {

   public static final IdentityTransformation INSTANCE;

   /**
    * No bytes are added to the digest.
    */
   @Override
   public final void a(MessageDigest messageDigest) {
   }

   @Override
   public final v_2 b(h glide, v_2 resource, int outWidth, int outHeight) {
      // The same resource comes back, and the requested sizes are ignored.
      return resource;
   }

   static {
      // One shared instance serves all callers.
      IdentityTransformation instance = new IdentityTransformation();
      INSTANCE = instance;
   }
}
