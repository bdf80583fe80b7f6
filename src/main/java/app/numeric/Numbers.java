/*
 * Non-instantiable facade whose static float and double conversions forward straight to
 * NumberBase's toInt and toLong.
 */
package app.numeric;

/**
 * 数字转换工具类
 */
public final class Numbers extends NumberBase {

    private Numbers() {
    }

    public static int toInt(float value) {
        return NumberBase.toInt(value);
    }

    public static int toInt(double value) {
        return NumberBase.toInt(value);
    }

    public static long toLong(double value) {
        return NumberBase.toLong(value);
    }

}
