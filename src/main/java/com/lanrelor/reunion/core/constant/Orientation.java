/*
 * Screen orientations as stored in AppInfo/AppInfoHelper, where 0 means "not set".
 */
package com.lanrelor.reunion.core.constant;

public enum Orientation {
    PORT(1),
    LAND(2);

    private final int orientation;

    Orientation(int orientation) {
        this.orientation = orientation;
    }

    public int getOrientation() {
        return orientation;
    }

    /**
     * The constant for a stored value, or null for 0 (unset) and unknown values.
     */
    public static Orientation getValue(int orientation) {
        for (Orientation value : values()) {
            if (value.orientation == orientation) {
                return value;
            }
        }
        return null;
    }
}
