// Stand-in for the AIR runtime's Java API (com.adobe.fre), which only the AIR runtime supplies:
// an ActionScript BitmapData that the host makes, its pixels 32-bit ARGB words in little-endian
// byte order (blue, green, red, alpha), reachable while acquired.
package com.adobe.fre;

import java.nio.ByteBuffer;

public class FREBitmapData extends FREObject {

    private final int width;
    private final int height;
    private final ByteBuffer bits;
    private boolean acquired;

    public FREBitmapData(int width, int height) {
        super(null);
        this.width = width;
        this.height = height;
        this.bits = ByteBuffer.allocate(width * height * 4);
    }

    public void acquire() {
        acquired = true;
    }

    public void release() {
        acquired = false;
    }

    public ByteBuffer getBits() {
        if (!acquired) {
            throw new IllegalStateException("BitmapData is not acquired");
        }
        return bits.duplicate();
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void invalidateRect(int x, int y, int width, int height) {
    }

    @Override
    public String toString() {
        return "BitmapData " + width + "x" + height;
    }
}
