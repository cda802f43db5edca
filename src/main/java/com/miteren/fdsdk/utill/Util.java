package com.miteren.fdsdk.utill;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;

import com.miteren.fdsdk.R;

import java.io.IOException;
import java.io.InputStream;

public class Util {

	/**
	 * new bitmap as large as fits in maxWidth x maxHeight with the aspect ratio kept
	 */
	public static Bitmap scaleBitmapKeepRatio(Bitmap src, int maxHeight, int maxWidth) throws Exception {
		float ratio = Math.min((float) maxWidth / src.getWidth(), (float) maxHeight / src.getHeight());
		return Bitmap.createScaledBitmap(src, Math.round(src.getWidth() * ratio), Math.round(src.getHeight() * ratio), true);
	}

	/**
	 * new bitmap stretched to exactly width x height
	 */
	public static Bitmap scaleBitmap(Bitmap src, int height, int width) throws Exception {
		return Bitmap.createScaledBitmap(src, width, height, true);
	}

	public static String getAppName(Context context) {
		return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
	}

	public static float convertPixelsToDp(float px, Context context) {
		return px / ((float) context.getResources().getDisplayMetrics().densityDpi / DisplayMetrics.DENSITY_DEFAULT);
	}

	/**
	 * entries of an asset folder, each prefixed with the folder ("papersbg/a.jpg"), so they can be
	 * listed again or opened directly; empty when the folder cannot be read
	 */
	public static String[] listAssetFiles(String path, Context context) {
		try {
			String[] files = context.getAssets().list(path);
			for (int i = 0; i < files.length; i++) {
				files[i] = path + "/" + files[i];
			}
			return files;
		} catch (IOException e) {
			e.printStackTrace();
			return new String[0];
		}
	}

	/**
	 * decoded asset, or null when it cannot be read
	 */
	public static Bitmap getBitmapFromAsset(Context context, String assetPath) {
		try (InputStream in = context.getAssets().open(assetPath)) {
			return BitmapFactory.decodeStream(in);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Compares dotted version numbers part by part (missing parts count as 0). An app version
	 * equal to or newer than serverVersion gives update_already, an older one
	 * update_mand_required; null when either version is not a dotted number (for example "").
	 * The same call checks both the current and the minimum server version, and callers block
	 * uploads on an older-than-minimum result, so every older result is update_mand_required.
	 */
	public static String getCompareCurrentVersion(Context context, String serverVersion, String appVersion) {
		int[] server = parseVersion(serverVersion);
		int[] app = parseVersion(appVersion);
		if (server == null || app == null) {
			return null;
		}
		for (int i = 0; i < Math.max(server.length, app.length); i++) {
			int s = i < server.length ? server[i] : 0;
			int a = i < app.length ? app[i] : 0;
			if (a != s) {
				return context.getString(a > s ? R.string.update_already : R.string.update_mand_required);
			}
		}
		return context.getString(R.string.update_already);
	}

	private static int[] parseVersion(String version) {
		try {
			String[] parts = version.trim().split("\\.");
			int[] numbers = new int[parts.length];
			for (int i = 0; i < parts.length; i++) {
				numbers[i] = Integer.parseInt(parts[i].trim());
			}
			return numbers;
		} catch (RuntimeException e) {
			return null;
		}
	}
}
