package app.pool;

import android.util.Log;

import f3.f_2;

/**
 * Factory methods for creating {@link f3.e_2} instances with Factories and
 * {@link android.util.Log} debugging.
 */
public final class FactoryPools {

  /**
   * Interface for objects that allow implementers to know whether or not they are in a pool.
   */
  public interface Poolable {
    /** Returns the holder of the in-pool flag for this object. */
    j8.d_2.a_2 getState();
  }

  /** Interface for creating new objects when the pool is empty. */
  public interface Factory<T> {
    /**
     * Creates a new instance of T to return when the pool is empty.
     */
    T newInstance();
  }

  /** Interface for resetting objects when they are returned to the pool. */
  public interface Resetter<T> {
    /**
     * Resets the given object for reuse.
     */
    void accept(T object);
  }

  public static final Resetter EMPTY_RESETTER =
      new Resetter<Object>() {
        @Override
        public void accept(Object object) {
          // Do nothing.
        }
      };

  /**
   * Wraps an f_2 built with maxSize. An empty pool falls back to factory, and EMPTY_RESETTER
   * leaves returned objects unchanged.
   */
  public static <T> PoolImpl<T> create(int maxSize, Factory<T> factory) {
    return new PoolImpl<T>(new f_2<T>(maxSize), factory, EMPTY_RESETTER);
  }

  /**
   * Pool implementation that wraps a {@link f3.e_2} and adds logging.
   *
   * @param <T> The type of the object that will be kept in the Pool.
   */
  public static final class PoolImpl<T> implements f3.e_2<T> {
    public final Factory<T> factory;
    public final Resetter<T> resetter;
    public final f3.e_2<T> pool;

    public PoolImpl(f_2<T> pool, Factory<T> factory,
        Resetter<T> resetter) {
      this.pool = pool;
      this.factory = factory;
      this.resetter = resetter;
    }

    @Override
    public T b() {
      // A null from the wrapped pool means it had nothing to give, so a new instance is made.
      T result = pool.b();
      if (result == null) {
        result = factory.newInstance();
        // Logged only when verbose logging is enabled for the FactoryPools tag.
        if (Log.isLoggable("FactoryPools", Log.VERBOSE)) {
          Log.v("FactoryPools", "Created new " + result.getClass());
        }
      }
      // The flag is cleared whether the object came from the pool or from the factory.
      if (result instanceof Poolable) {
        ((Poolable) result).getState().a = false;
      }
      return result;
    }

    @Override
    public boolean a(T instance) {
      // The flag is set and the resetter runs before the wrapped pool sees the object; the pool's
      // own result is returned.
      if (instance instanceof Poolable) {
        ((Poolable) instance).getState().a = true;
      }
      resetter.accept(instance);
      return pool.a(instance);
    }
  }
}
