/*
 * Downloads an image and draws onto it, in list order, each overlay registered for its URL in
 * ImageCompositeRules: a QR code encoded with ZXing, another downloaded image, or text.
 * generateBitmap drives the loop and compositeComponent picks the drawing routine by component
 * type. Each drawing step returns a new bitmap and recycles the one it replaced, so only the
 * latest returned bitmap stays usable. createQRImageToFile reuses the QR encoder to write a
 * standalone PNG. Downloads run on the calling thread.
 */
package com.alnenor.game.utilities.img;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Log;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.alnenor.game.QGame;
import com.alnenor.game.R;
import com.alnenor.game.utilities.SysTools;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImageComposite
{
	private static Bitmap createQRImage(String url, int width, int height, int margin)
		  {
		    try
		    {
		      // The hints make the encoder read the text as UTF-8, use medium error correction and
		      // take the border width from margin.
		      Map<EncodeHintType, Object> hints = new HashMap<>();
		      //定义纠错等级
		      hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
		      hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.M);
		      hints.put(EncodeHintType.MARGIN, margin);

		      BitMatrix bitMatrix = new QRCodeWriter().encode(url, BarcodeFormat.QR_CODE, width, height, hints);
		      // Pixels are filled row by row, so point (x, y) lands at index y * width + x; with
		      // width 200, point (3, 2) is index 403.
		      int[] pixels = new int[width * height];
		      for (int y = 0; y < height; y++) {
		        for (int x = 0; x < width; x++) {
		          if (bitMatrix.get(x, y))
		            pixels[(y * width + x)] = Color.BLACK;
		          else {
		            pixels[(y * width + x)] = Color.WHITE;
		          }
		        }
		      }
		      Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		      bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		      return bitmap;
		    } catch (WriterException e) {
		      e.printStackTrace(); }
		    // Reached only when encoding failed, because success returns inside the try, so the
		    // user sees a toast and the caller gets null.
		    SysTools.showToast(QGame.getString(R.string.ql_qr_gen_error));
		    return null;
		  }

	public static boolean createQRImageToFile(String url, int width, int height, int margin, String filePath)
	{
		Log.d("====================", "createQRImageToFile: " + filePath);
		Bitmap bmp = createQRImage(url, width, height, margin);
		if (bmp == null)
			return false;
		File file = new File(filePath);
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(file);
			bmp.compress(Bitmap.CompressFormat.PNG, 90, fos);
			fos.flush();
			fos.close();
			// The bitmap never leaves this method, so it is recycled on both the success path and
			// the failure path.
			bmp.recycle();
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			try { if (fos != null) fos.close(); } catch (IOException ignored) { }
			bmp.recycle();
		}
		return false;
	}

	/**
	 * 合成两个位图，上下显示.
	 * @param target 待叠加图
	 * @param left target左边距离bottom左边的距离
	 * @param top target上边距离bottom上边的距离
	 * @param multiple target相对于bottom的比例
	 * @param bottom 底图
	 * @return 合成后的位图
	 */
	private static Bitmap compositeImage(Bitmap target, int left, int top, float multiple, Bitmap bottom)
	{
		//确定合成后图片的宽
		int tw = target.getWidth();
		// The result is the larger of the bottom and the scaled overlay extent: with target width
		// 200, left 10 and multiple 0.5 the overlay needs (200 + 10) * 0.5 = 105, so a
		// 300-pixel-wide bottom keeps width 300.
		int th = target.getHeight();
		int bw = bottom.getWidth();
		int bh = bottom.getHeight();
		//创建固定宽高的位图，上下显示
		Bitmap bitmap = Bitmap.createBitmap(Math.max((int) ((tw + left) * multiple), bw), Math.max((int) ((th + top) * multiple), bh), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		//画bottom底图
		canvas.drawBitmap(bottom, 0, 0, null);
		// Scaling is applied after the bottom is drawn, so the bottom stays full size while the
		// target and its offsets are multiplied; with multiple 0.5 and left 10 the target starts
		// at x = 5.
		canvas.scale(multiple, multiple);
		//画target待叠加图
		canvas.drawBitmap(target, left, top, null);

		canvas.save();                  //保存
		canvas.restore();               //恢复
		return bitmap;
	}

	/**
	 * Copies bottom into a bitmap of the same size and draws on the copy, so text past the edges
	 * is clipped.
	 */
	private static Bitmap compositeText(String str, int left, int top, float fontSize, int fontColor, Bitmap bottom)
	{
		//确定合成后图片的宽
		int bw = bottom.getWidth();
		int bh = bottom.getHeight();
		Bitmap bitmap = Bitmap.createBitmap(bw, bh, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);

	    //画bottom底图
	    canvas.drawBitmap(bottom, 0, 0, null);
	 
	    Paint textPaint = new Paint();
	    textPaint.setTextAlign(Paint.Align.LEFT);
	    textPaint.setTextSize(fontSize);
	    textPaint.setColor(fontColor);

	    Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
	    // drawText positions the baseline, so adding descent minus ascent to top puts the glyph
	    // tops at top plus descent, below top rather than above it.
	    float fontHeight = fontMetrics.descent - fontMetrics.ascent;
	    Log.d("ImageComposite", "***************************************************" + fontMetrics.leading);
	    canvas.drawText(str, left, top + fontHeight, textPaint);

		canvas.save();                  //保存
		canvas.restore();               //恢复
		return bitmap;
	}

	/**
	 * Returns null when the download fails, the plain image when no rules exist for imgUrl, and
	 * otherwise the result after every component is applied.
	 */
	public static Bitmap generateBitmap(String imgUrl)
	{
		Bitmap bitmap = null;
		try
		{
			URL url = new URL(imgUrl);
			// decodeStream can return null for data it cannot decode; that null is returned as is.
			InputStream in = url.openStream();
			bitmap = BitmapFactory.decodeStream(in);
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}

		List<ComponentInfo> components = ImageCompositeRules.getComponents(imgUrl);
		if (components == null || bitmap == null)
			return bitmap;

		for (int i =0; i < components.size(); ++i)
		{
			ComponentInfo cmp = components.get(i);
			bitmap = compositeComponent(cmp, bitmap);
		}

		return bitmap;
	}

	/**
	 * Takes ownership of bottom: a drawing step recycles it and returns the new bitmap, while a
	 * skipped step (failed QR, failed or unreadable image, empty text) returns bottom untouched.
	 */
	private static Bitmap compositeComponent(ComponentInfo cmp, Bitmap bottom)
	{
		if (cmp.type.equals(ImageCompositeRules.QR))
		{
			Bitmap qr = createQRImage(cmp.content, cmp.width, cmp.height, cmp.margin);
			if (qr == null)
				return bottom;
			Bitmap bitmap = compositeImage(qr, cmp.px, cmp.py, cmp.scale, bottom);
			qr.recycle();
			bottom.recycle();
			bottom = bitmap;
		}
		else if (cmp.type.equals(ImageCompositeRules.IMG))
		{
			try {
				URL url = new URL(cmp.content);
				InputStream in = url.openStream();
				Bitmap target = BitmapFactory.decodeStream(in);
				in.close();
				// Data that is not an image is skipped like a load failure.
				if (target == null)
					return bottom;
				Bitmap bitmap = compositeImage(target, cmp.px, cmp.py, cmp.scale, bottom);
				target.recycle();
				bottom.recycle();
				bottom = bitmap;
			} catch (IOException e) {
				e.printStackTrace();
				return bottom;
			}
		}
		else if (cmp.type.equals(ImageCompositeRules.TEXT))
		{
			if (cmp.content.equals(""))
				return bottom;
			Bitmap bitmap = compositeText(cmp.content, cmp.px, cmp.py, cmp.fontSize, cmp.fontColor, bottom);
			bottom.recycle();
			bottom = bitmap;
		}
		else
			bottom = null;
		return bottom;
	}
}
