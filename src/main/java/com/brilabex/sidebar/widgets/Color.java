package com.brilabex.sidebar.widgets;

/**
 * A color as 4 bytes: alpha, red, green, blue.
 */
public class Color {

    public static final Color GREY = new Color(0xFF, 0x80, 0x80, 0x80);
    public static final Color WHITE = new Color(0xFF, 0xFF, 0xFF, 0xFF);

    private final byte[] mArgb;

    public Color(int alpha, int red, int green, int blue) {
        mArgb = new byte[]{(byte) alpha, (byte) red, (byte) green, (byte) blue};
    }

    /** The 4 bytes as written by getArray. */
    public static Color fromArray(byte[] argb) {
        return new Color(argb[0] & 0xFF, argb[1] & 0xFF, argb[2] & 0xFF, argb[3] & 0xFF);
    }

    public byte[] getArray() {
        return mArgb.clone();
    }
}
