/*
 * Renders WebImageView at 200 by 200 px with native graphics and reads single pixels. With no
 * cached file, the middle stays transparent, a download icon sits near the bottom right, and the
 * edge shows a grey line with a white border inside it. Once setCacheFile points at a PNG, that
 * image fills the inside.
 */
package com.priratia.android.ui.views;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WebImageViewTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Measures the view exactly at 200 px inside a FrameLayout, lays it out and draws it into an
	 * ARGB bitmap so that its pixels can be read.
	 */
	private Bitmap draw(WebImageView view) {
		FrameLayout frame = new FrameLayout(app);
		frame.addView(view, new FrameLayout.LayoutParams(200, 200));
		int spec = View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY);
		frame.measure(spec, spec);
		frame.layout(0, 0, 200, 200);
		Bitmap shot = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		frame.draw(new Canvas(shot));
		return shot;
	}

	@Test
	public void drawsTheDownloadIconOrTheCachedImageInsideItsBorder() throws Exception {
		WebImageView view = new WebImageView(app, "http://example.org/a.png");
		Bitmap shot = draw(view);
		// at density 1 the icon's centre is 16 + 24 px in from the right and bottom
		assertEquals(0xff7b786d, shot.getPixel(160, 150));
		// Ten pixels further right, at 170,150, the icon is lighter.
		assertEquals(0xffd9d6cb, shot.getPixel(170, 150));
		// The middle stays fully transparent, 0, while no image is cached.
		assertEquals(0, shot.getPixel(100, 100));
		assertEquals(0xffe4e3e1, shot.getPixel(0, 100));
		assertEquals(Color.WHITE, shot.getPixel(3, 100));

		Bitmap red = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
		red.eraseColor(Color.RED);
		File file = tmp.newFile("red.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			red.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		WebImageView cached = new WebImageView(app, "http://example.org/a.png");
		// Pointing the view at a local PNG makes it draw that image in place of the icon.
		cached.setCacheFile(file.getAbsolutePath());
		shot = draw(cached);
		// The 10 px red image is stretched over the whole inside, so even 160,150, where the icon
		// was, turns red, while x=197 stays in the white border.
		assertEquals(Color.RED, shot.getPixel(100, 100));
		assertEquals(Color.RED, shot.getPixel(10, 190));
		assertEquals(Color.RED, shot.getPixel(160, 150));
		assertEquals(Color.WHITE, shot.getPixel(197, 100));
	}
}
