/*
 * Static entry points that pass an Initializer, with an optional LazyMode, to LazyImpl and return
 * the Lazy it builds.
 */
package app.util;

import function.Initializer;

public final class LazyFactory extends LazyBase {
    public static Lazy create(Initializer initializer) {
        return LazyImpl.create(initializer);
    }
    public static Lazy createWithMode(LazyMode mode, Initializer initializer) {
        return LazyImpl.createWithMode(mode, initializer);
    }
}
