/*
 * Supplies a lazily created, shared Picasso instance that downloads through an OkHttp client from
 * SslClientFactory, plus a transformation that crops bitmaps to a centered circle.
 * decodeCircleResource decodes a drawable and runs it through the same CircleTransform that can be
 * passed to Picasso.
 */
package lime.taxi.key.lib.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.jakewharton.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import lime.taxi.key.lib.ngui.ClientApplication;
import lime.taxi.key.lib.web.SslClientFactory;

public class ImageUtils {

    private static Picasso picasso;

    public static Picasso getPicasso() {
        if (picasso == null) {
            picasso = new Picasso.Builder(ClientApplication.getInstance())
                    .downloader(new OkHttp3Downloader(SslClientFactory.createOkHttpClient()))
                    .build();
            return picasso;
        } else {
            return picasso;
        }
    }

    /**
     * Decodes a drawable resource and crops it to a circle.
     */
    public static Bitmap decodeCircleResource(int id) {
        // Resources are taken from Mapbox.getApplicationContext() rather than the app context.
        final Resources res = com.mapbox.mapboxsdk.Mapbox.getApplicationContext().getResources();
        final Bitmap bitmap = BitmapFactory.decodeResource(res, id);
        CircleTransform transform = new CircleTransform();
        return transform.transform(bitmap);
    }

    public static class CircleTransform implements Transformation {

        @Override
        public Bitmap transform(Bitmap source) {
            // Crops to the largest centered square. A 300x200 source gives size 200 with offsets x
            // 50 and y 0.
            int size = Math.min(source.getWidth(), source.getHeight());

            int x = (source.getWidth() - size) / 2;
            int y = (source.getHeight() - size) / 2;

            Bitmap squaredBitmap = Bitmap.createBitmap(source, x, y, size, size);
            // createBitmap can return the source itself when the crop covers all of it, so the
            // source is recycled only when a new bitmap was made.
            if (squaredBitmap != source) {
                source.recycle();
            }

            Bitmap bitmap = Bitmap.createBitmap(size, size, source.getConfig());

            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint();
            BitmapShader shader = new BitmapShader(squaredBitmap,
                    BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP);
            paint.setShader(shader);
            paint.setAntiAlias(true);

            // The shader paints the square through a circle of radius size/2 centered in the
            // output, so the corners stay unpainted.
            float r = size / 2f;
            canvas.drawCircle(r, r, r, paint);

            squaredBitmap.recycle();
            return bitmap;
        }

        @Override
        public String key() {
            return "circle";
        }
    }
}
