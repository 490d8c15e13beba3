package dralevex.quavimex.com.dralevex;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

import com.adobe.fre.FREBitmapData;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

/**
 * Args: view id, BitmapData. Copies the view's pixels into the BitmapData, red and blue swapped;
 * failures are ignored, and the BitmapData is released either way.
 */
public class GetScreenshotFunction implements FREFunction {

	@Override
	public FREObject call(FREContext ctx, FREObject[] args) {
		FREBitmapData bitmapData = null;
		try {
			int id = args[0].getAsInt();
			bitmapData = (FREBitmapData) args[1];
			bitmapData.acquire();

			// Rows are red, green, blue and alpha; red and blue swap, as the BitmapData holds its
			// pixels in the byte order blue, green, red, alpha.
			float[] matrix = {
				0f, 0f, 1f, 0f, 0f,
				0f, 1f, 0f, 0f, 0f,
				1f, 0f, 0f, 0f, 0f,
				0f, 0f, 0f, 1f, 0f,
			};
			Paint paint = new Paint();
			paint.setColorFilter(new ColorMatrixColorFilter(new ColorMatrix(matrix)));

			Bitmap bitmap = WebViewManager.getInstance().getObject(id).makeScreenshot();
			Canvas canvas = new Canvas(bitmap);
			canvas.drawBitmap(bitmap, 0, 0, paint);

			bitmap.copyPixelsToBuffer(bitmapData.getBits());
			bitmapData.invalidateRect(0, 0, bitmapData.getWidth(), bitmapData.getHeight());
		} catch (Exception e) {
		} finally {
			try { bitmapData.release(); } catch (Exception e) {}
		}
		return null;
	}
}
