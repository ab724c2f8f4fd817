/*
 * Argument guards: checkNotNull throws NullPointerException on null and otherwise returns its
 * input for inline use, and checkArgument throws IllegalArgumentException when its condition is
 * false.
 */
package cn.evvitra.ad.libs.gson.internal;

public final class GsonPreconditions {
    public static <T> T checkNotNull(T obj) {
        if (obj == null) {
            throw new NullPointerException();
        }
        return obj;
    }

    public static void checkArgument(boolean condition) {
        if (!condition) throw new IllegalArgumentException();
    }
}
