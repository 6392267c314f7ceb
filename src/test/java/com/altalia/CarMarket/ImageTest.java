/*
 * Uses Robolectric's native graphics so that drawn pixels can be read back. It checks
 * SysTools.createQRImageToFile by decoding the written PNG with ZXing, and checks its false result
 * and toast on failure. It then builds ImageCompositeRules for a base image, with the setters
 * after each addRuleStart shaping that layer. Finally it checks the pixels
 * ImageComposite.generateBitmap draws, including that delRule restores the plain base.
 */
package com.altalia.CarMarket;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.alnenor.game.utilities.SysTools;
import com.alnenor.game.utilities.img.ImageComposite;
import com.alnenor.game.utilities.img.ImageCompositeRules;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageTest
{
	static final int BLUE = 0xFF0000FF, GREEN = 0xFF00FF00, BLACK = 0xFF000000;

	/**
	 * Writes a w x w PNG of one color to a temp file and returns its file URI, the form the
	 * composite rules take as image paths.
	 */
	static String png(int w, int color) throws Exception
	{
		int[] px = new int[w * w];
		Arrays.fill(px, color);
		File f = File.createTempFile("img", ".png");
		try (FileOutputStream out = new FileOutputStream(f))
		{
			Bitmap.createBitmap(px, w, w, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return f.toURI().toString();
	}

	@Test
	public void qrToFile() throws Exception
	{
		Game.launch();
		File f = File.createTempFile("qr_", ".png");
		// The written file is read back and decoded with ZXing, so the text, including its
		// non-ASCII character, must round-trip.
		assertTrue(SysTools.createQRImageToFile("https://x.y/?q=码", 200, 200, 2, f.getPath()));
		int[] px = new int[200 * 200];
		BitmapFactory.decodeFile(f.getPath()).getPixels(px, 0, 200, 0, 0, 200, 200);
		BinaryBitmap bin = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(200, 200, px)));
		assertEquals("https://x.y/?q=码", new QRCodeReader().decode(bin).getText());
	}

	// unwritable path; text too long for a QR code (toast)
	@Test
	public void qrToFileFails() throws Exception
	{
		Game.launch();
		// A path inside a directory that doesn't exist can't be written, so the result is false.
		assertFalse(SysTools.createQRImageToFile("hi", 50, 50, 1, "/nope/qr.png"));
		// 8000 characters exceed what a QR code can hold, so encoding fails and a toast is posted,
		// which is seen only after idle.
		char[] big = new char[8000];
		Arrays.fill(big, 'x');
		assertFalse(SysTools.createQRImageToFile(new String(big), 50, 50, 1, File.createTempFile("qr_", ".png").getPath()));
		Game.idle();
		assertEquals("二维码生成失败", ShadowToast.getTextOfLatestToast());
	}

	// missing image skipped; QR 21px at (5,5)x2 on 10..51; image 10px at (8,8)x2 on 16..35 over it; text at (60,0)
	@Test
	public void composite() throws Exception
	{
		Game.launch();
		String base = png(80, BLUE);
		// A base whose file doesn't exist gives null.
		assertNull(ImageComposite.generateBitmap(base + "x"));
		ImageCompositeRules.addRuleStart(base, base + "x", ImageCompositeRules.IMG);
		ImageCompositeRules.addRuleStart(base, "hi", ImageCompositeRules.QR);
		ImageCompositeRules.setContentSize(21, 21);
		ImageCompositeRules.setMargin(0);
		ImageCompositeRules.setPostion(5, 5);
		ImageCompositeRules.setScale(2);
		ImageCompositeRules.addRuleStart(base, png(10, GREEN), ImageCompositeRules.IMG);
		ImageCompositeRules.setPostion(8, 8);
		ImageCompositeRules.setScale(2);
		ImageCompositeRules.addRuleStart(base, "", ImageCompositeRules.TEXT);
		ImageCompositeRules.addRuleStart(base, "W", ImageCompositeRules.TEXT);
		ImageCompositeRules.setPostion(60, 0);
		ImageCompositeRules.setFontSize(16);
		ImageCompositeRules.setFontColor(0xFFFFFFFF);
		ImageCompositeRules.addRuleEnd();
		Bitmap b = ImageComposite.generateBitmap(base);
		int[][] at = {{9, 10, BLUE}, {10, 10, BLACK}, {51, 10, BLACK}, {52, 10, BLUE}, {15, 15, BLACK}, {16, 16, GREEN},
				{35, 35, GREEN}};
		for (int[] p : at)
			assertEquals(p[2], b.getPixel(p[0], p[1]));
		// The image ends at 35, so the pixel just past it must not be green.
		assertNotEquals(GREEN, b.getPixel(36, 36));
		int[] px = new int[20 * 20];
		// Reads the 20x20 area at (60,0) where the text rule draws; any white pixel, -1 as ARGB,
		// shows the text was drawn.
		b.getPixels(px, 0, 20, 60, 0, 20, 20);
		assertTrue(Arrays.stream(px).anyMatch(c -> c == -1));
		ImageCompositeRules.delRule(base);
		// After delRule the base comes back with no layers: blue where the QR code and the text
		// were.
		b = ImageComposite.generateBitmap(base);
		assertEquals(BLUE, b.getPixel(10, 10));
		assertEquals(BLUE, b.getPixel(65, 10));
	}

	// data that isn't an image: as the base there is no bitmap, as a layer it is skipped
	@Test
	public void undecodableDataGivesNoBitmapOrNoLayer() throws Exception
	{
		Game.launch();
		File text = File.createTempFile("img", ".txt");
		Files.write(text.toPath(), "not an image".getBytes());
		String bad = text.toURI().toString(), base = png(20, BLUE);
		ImageCompositeRules.addRuleStart(bad, "W", ImageCompositeRules.TEXT);
		ImageCompositeRules.addRuleEnd();
		// With undecodable data as the base there is no bitmap, so the result is null despite the
		// rule.
		assertNull(ImageComposite.generateBitmap(bad));
		ImageCompositeRules.addRuleStart(base, bad, ImageCompositeRules.IMG);
		ImageCompositeRules.addRuleEnd();
		// The undecodable layer is skipped and the base's blue stays at (0,0).
		assertEquals(BLUE, ImageComposite.generateBitmap(base).getPixel(0, 0));
	}
}
