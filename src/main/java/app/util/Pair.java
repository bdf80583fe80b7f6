/*
 * Static helper that builds a new Tuple from two values.
 */
package app.util;

public final class Pair {
    public static final <A, B> Tuple<A, B> of(A first, B second) {
        return new Tuple<>(first, second);
    }
}
