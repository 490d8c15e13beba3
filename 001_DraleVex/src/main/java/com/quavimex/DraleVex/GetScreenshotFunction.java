package com.quavimex.DraleVex;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

import com.adobe.fre.FREBitmapData;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class GetScreenshotFunction implements FREFunction {

    public FREObject call(FREContext ctx, FREObject[] args) {
        FREBitmapData as3bmp = null;
        try {
            int objId = args[0].getAsInt();
            // args[1] must be an AS3 BitmapData, or the cast throws; it is acquired before its
            // pixel buffer is touched.
            as3bmp = (FREBitmapData) args[1];
            as3bmp.acquire();

            // Colour matrix that swaps red and blue, as the BitmapData holds its pixels in the
            // byte order blue, green, red, alpha, and keeps green and alpha unchanged
            float[] cmx = {
                0f, 0f, 1f, 0f, 0f, // Red
                0f, 1f, 0f, 0f, 0f, // Green
                1f, 0f, 0f, 0f, 0f, // Blue
                0f, 0f, 0f, 1f, 0f, // Alpha
            };
            ColorMatrixColorFilter cmf = new ColorMatrixColorFilter(new ColorMatrix(cmx));

            Bitmap bitmap = WebViewManager.getInstance().getObject(objId).makeScreenshot();
            // Canvas needs a mutable bitmap; drawing it onto itself through the filter rewrites
            // its pixels in place.
            Canvas canvas = new Canvas(bitmap);
            Paint pnt = new Paint();
            pnt.setColorFilter(cmf);
            canvas.drawBitmap(bitmap, 0, 0, pnt);
            // The BitmapData buffer must hold at least the bitmap's bytes, or copyPixelsToBuffer
            // throws and the copy is skipped; the BitmapData is released either way.
            bitmap.copyPixelsToBuffer(as3bmp.getBits());
            // Marks the whole area as changed so the new pixels appear.
            as3bmp.invalidateRect(0, 0, as3bmp.getWidth(), as3bmp.getHeight());
        } catch (Exception e) {
        } finally {
            try { as3bmp.release(); } catch (Exception e) { }
        }
        return null;
    }

}
