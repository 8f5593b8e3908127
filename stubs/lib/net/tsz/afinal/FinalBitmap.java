/*
 * Stand-in for the afinal library's FinalBitmap, which no registry serves: display(imageView, url)
 * loads the image at url off the main thread and sets it on the ImageView.
 */
package net.tsz.afinal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FinalBitmap {

	private static final ExecutorService LOADER = Executors.newFixedThreadPool(2);

	private final Handler main = new Handler(Looper.getMainLooper());

	public static FinalBitmap create(Context context) {
		return new FinalBitmap();
	}

	public void display(View imageView, final String url) {
		final ImageView view = (ImageView) imageView;
		// A recycled cell keeps only the image of the url that it shows last.
		view.setTag(url);
		view.setImageDrawable(null);
		LOADER.execute(() -> {
			Bitmap bitmap;
			try (InputStream in = new URL(url).openStream()) {
				bitmap = BitmapFactory.decodeStream(in);
			} catch (IOException e) {
				return;
			}
			main.post(() -> {
				if (url.equals(view.getTag())) {
					view.setImageBitmap(bitmap);
				}
			});
		});
	}
}
