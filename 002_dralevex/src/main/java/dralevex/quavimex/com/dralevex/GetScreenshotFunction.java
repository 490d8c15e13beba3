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
 * Args: view id, BitmapData. Copies the view's pixels into the BitmapData, blue written into red,
 * green and blue; failures are ignored.
 */
public class GetScreenshotFunction implements FREFunction {

	@Override
	public FREObject call(FREContext ctx, FREObject[] args) {
		try {
			int id = args[0].getAsInt();
			FREBitmapData bitmapData = (FREBitmapData) args[1];
			bitmapData.acquire();

			// Rows are red, green, blue and alpha; each colour takes the blue channel.
			float[] matrix = {
				0f, 0f, 1f, 0f, 0f,
				0f, 0f, 1f, 0f, 0f,
				0f, 0f, 1f, 0f, 0f,
				0f, 0f, 0f, 1f, 0f,
			};
			Paint paint = new Paint();
			paint.setColorFilter(new ColorMatrixColorFilter(new ColorMatrix(matrix)));

			Bitmap bitmap = WebViewManager.getInstance().getObject(id).makeScreenshot();
			Canvas canvas = new Canvas(bitmap);
			canvas.drawBitmap(bitmap, 0, 0, paint);

			bitmap.copyPixelsToBuffer(bitmapData.getBits());
			bitmapData.invalidateRect(0, 0, bitmapData.getWidth(), bitmapData.getHeight());
			bitmapData.release();
		} catch (Exception e) {}
		return null;
	}
}
