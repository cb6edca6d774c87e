/*
 * A short-lived activity between the game and the system camera or gallery. startService packs the
 * request into intent extras, and onCreate launches the camera or the gallery. onActivityResult
 * turns the returned image into a file, then always reports to Lua and finishes. saveToPhoto works
 * separately on an existing file: it copies the file into a new MediaStore image and reports the
 * content URI.
 */
package com.game.core;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Takes a picture with the camera or picks one from the gallery, writes it as folder/name.ext and
 * reports webcamBack to Lua.
 */
public class WebcamActivity extends Activity {
	private static String TAG = "WebcamActivity";
	private static final int TAKE_PHOTO = 1;
	private static final int OPEN_PHOTO_GALLERY = 2;

	/**
	 * The extras action, folder, name and ext are read back from getIntent in both onCreate and
	 * onActivityResult.
	 */
	public static void startService(Activity activity, String action, String folder, String name, String ext) {
		Intent intent = new Intent(activity, WebcamActivity.class);
		intent.putExtra("action", action).putExtra("folder", folder).putExtra("name", name).putExtra("ext", ext);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only the action "TakePhoto" opens the camera; any other value, null included, opens the
		// gallery.
		if ("TakePhoto".equals(getIntent().getStringExtra("action"))) {
			startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), TAKE_PHOTO);
		} else {
			startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), OPEN_PHOTO_GALLERY);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		String path = "";
		// A cancelled request, or any failure below, leaves path as "", which is reported as 0.
		if (resultCode == RESULT_OK && data != null) {
			String ext = getIntent().getStringExtra("ext");
			// For folder a/b, name photo and ext png, the target is a/b/photo.png.
			File file = new File(getIntent().getStringExtra("folder"), getIntent().getStringExtra("name") + "." + ext);
			try {
				Bitmap bitmap;
				if (requestCode == TAKE_PHOTO) {
					// Without an output URI, the camera returns its picture as a bitmap in the
					// "data" extra.
					bitmap = (Bitmap) data.getExtras().get("data");
				} else {
					try (InputStream in = getContentResolver().openInputStream(data.getData())) {
						bitmap = BitmapFactory.decodeStream(in);
					}
				}
				file.getParentFile().mkdirs();
				try (OutputStream out = new FileOutputStream(file)) {
					// Only ext "png" gives PNG; every other extension is JPEG-encoded at quality
					// 100, a value PNG ignores.
					bitmap.compress(ext.equals("png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, out);
				}
				path = file.getPath();
			} catch (Exception e) {
				Log.e(TAG, "write " + file, e);
			}
		}
		// Reports 1 with the written path, or 0 with "".
		GameHelper.callLuaFunction("webcamBack", path.equals("") ? 0 : 1, path);
		// Finishes in every case, so the activity never stays over the game.
		finish();
	}

	/** Copies the image file into a new entry of the device's gallery, then savePhotoBack. */
	public static void saveToPhoto(Activity activity, String path, int intParam) {
		String uri = "";
		File file = new File(path);
		if (file.isFile()) {
			try {
				ContentValues values = new ContentValues();
				values.put(MediaStore.Images.Media.DISPLAY_NAME, file.getName());
				// The MIME type depends only on the .png suffix; every other file is declared
				// JPEG.
				values.put(MediaStore.Images.Media.MIME_TYPE, path.endsWith(".png") ? "image/png" : "image/jpeg");
				Uri entry = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
				try (OutputStream out = activity.getContentResolver().openOutputStream(entry)) {
					// Copies the bytes unchanged, so the entry holds the file exactly as it was.
					FileUtils.copyFile(file, out);
				}
				uri = entry.toString();
			} catch (Exception e) {
				Log.e(TAG, "saveToPhoto " + path, e);
			}
		}
		// intParam is echoed back so Lua can match the answer; uri is "" when the file is missing
		// or the insert or copy fails.
		GameHelper.callLuaFunction("savePhotoBack", intParam, uri);
	}
}
