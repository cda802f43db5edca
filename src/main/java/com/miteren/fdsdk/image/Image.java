package com.miteren.fdsdk.image;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Environment;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class Image {

	private static final int JPG_QUALITY = 90;

	/**
	 * smallest power of two that brings o.outWidth x o.outHeight within reqWidth x reqHeight
	 */
	public static int calculateInSampleSize(BitmapFactory.Options o, int reqWidth, int reqHeight) {
		int inSampleSize = 1;
		while (o.outWidth / inSampleSize > reqWidth || o.outHeight / inSampleSize > reqHeight) {
			inSampleSize *= 2;
		}
		return inSampleSize;
	}

	/**
	 * writes a new, uniquely named JPG in dirPath (created when missing) and returns its path
	 */
	public static String saveBitmapAsJPG(Bitmap bitmap, String dirPath, Context context) {
		return saveBitmapAsJPG(bitmap, new File(dirPath, "whiteboard_" + System.currentTimeMillis() + ".jpg"));
	}

	/**
	 * writes <external storage>/<folderName>/.upload/<whiteboard_upload_image_name>, replacing
	 * the previous upload image, and returns its path
	 */
	public static String saveUploadBitmapAsJPG(Bitmap bitmap, String folderName, Context context) {
		String name = context.getString(com.miteren.whiteboard.R.string.whiteboard_upload_image_name);
		return saveBitmapAsJPG(bitmap, new File(Environment.getExternalStorageDirectory(), folderName + "/.upload/" + name));
	}

	/**
	 * writes <external storage>/<appName>/.temp/share.jpg and returns its path for shareImage
	 */
	public static String saveTempBitmapAsJPG(Bitmap bitmap, String appName, Context context) {
		return saveBitmapAsJPG(bitmap, new File(Environment.getExternalStorageDirectory(), appName + "/.temp/share.jpg"));
	}

	/**
	 * writes bitmap as JPG to file, creating its folder; a write failure is thrown unchecked so
	 * the callers' catch blocks report it
	 */
	public static String saveBitmapAsJPG(Bitmap bitmap, File file) {
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, JPG_QUALITY, out);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		return file.getAbsolutePath();
	}

	/**
	 * Opens the share chooser for the JPG at imagePath. The file is handed out as a content Uri
	 * of the app's FileProvider (authority <package>.fileprovider), as file Uris are refused
	 * from API 24.
	 */
	public static void shareImage(String imagePath, Context context) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("image/jpeg");
		intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(imagePath)));
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		context.startActivity(Intent.createChooser(intent, "Share Image").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}

	/**
	 * Renders text (one row per line) on a transparent bitmap just large enough for it.
	 * fontStyle: 0 normal, 1 bold, 2 italic; underline "normal" means no underline, any other
	 * value underlines. A style the typeface has no face for is faked, as TextView does.
	 */
	public static Bitmap textToBitmap(String text, int textSize, int color, int fontStyle, String underline, Context context, Typeface typeface) {
		int style = fontStyle == 1 ? Typeface.BOLD : fontStyle == 2 ? Typeface.ITALIC : Typeface.NORMAL;
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextSize(textSize);
		paint.setColor(color);
		paint.setTypeface(Typeface.create(typeface, style));
		int missingStyle = style & ~paint.getTypeface().getStyle();
		paint.setFakeBoldText((missingStyle & Typeface.BOLD) != 0);
		paint.setTextSkewX((missingStyle & Typeface.ITALIC) != 0 ? -0.25f : 0);
		paint.setUnderlineText(!"normal".equals(underline));

		String[] lines = text.split("\n");
		Paint.FontMetrics metrics = paint.getFontMetrics();
		float lineHeight = metrics.descent - metrics.ascent;
		float width = 0;
		for (String line : lines) {
			width = Math.max(width, paint.measureText(line));
		}
		// room for the slant of italic text, which measureText does not count
		int padding = (int) Math.ceil(textSize / 4f);
		Bitmap bitmap = Bitmap.createBitmap((int) Math.ceil(width) + padding, (int) Math.ceil(lineHeight * lines.length), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		for (int i = 0; i < lines.length; i++) {
			canvas.drawText(lines[i], 0, i * lineHeight - metrics.ascent, paint);
		}
		return bitmap;
	}
}
