/*
 * Exercises the sdkCallFunc media actions: audio recording through AudioRecorder fed by a shadow
 * source, camera and gallery requests through WebcamActivity, and saving a file into the
 * MediaStore. Results are checked in the bytes of the written files and in the Lua callbacks that
 * lua() returns.
 */
package com.game.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.game.core.WebcamActivity;

import org.apache.commons.io.IOUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAudioRecord;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;

public class MediaTest extends StartedGame {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void audioIsRecordedIntoAWavFileWithTheGain() throws Exception {
		CountDownLatch fed = new CountDownLatch(1);
		// The source hands out one batch of two samples and then only empty reads, so after stop
		// the file holds exactly those two samples.
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			@Override
			public int readInShortArray(short[] samples, int offset, int size, boolean isBlocking) {
				// A latch count of 0 means the batch has already been handed out.
				if (fed.getCount() == 0) {
					return 0;
				}
				samples[offset] = 1000;
				samples[offset + 1] = -30000;
				fed.countDown();
				return 2;
			}
		});
		String path = folder.getRoot() + "/voice.wav";
		// start before any init fails with 0, and so does init with an empty path.
		assertEquals(0, sdkCallFunc("audioStart", "", 0, ""));
		assertEquals(0, sdkCallFunc("audioInit", "", 8000, ""));
		assertEquals(1, sdkCallFunc("audioInit", path, 8000, ""));
		// Gain of 150%: 1000 becomes 1500, and -30000 becomes -45000, clamped to -32768.
		sdkCallFunc("audioSetVolume", "", 150, "");
		assertEquals(150, sdkCallFunc("audioGetVolume", "", 0, ""));
		assertEquals(1, sdkCallFunc("audioStart", "", 0, ""));
		assertEquals(1, sdkCallFunc("audioIsRecording", "", 0, ""));
		// Waits until the worker has read the batch, so stop cannot end capture before any sample
		// is written.
		fed.await();
		sdkCallFunc("audioStop", "", 0, "");
		assertEquals(0, sdkCallFunc("audioIsRecording", "", 0, ""));
		ByteBuffer wav = ByteBuffer.wrap(Files.readAllBytes(new File(path).toPath())).order(ByteOrder.LITTLE_ENDIAN);
		assertEquals("RIFF", new String(wav.array(), 0, 4));
		// Header offsets: sample rate at 24, data size at 40. The 4 data bytes are two 16-bit
		// samples, and 44 + 4 gives 48 bytes in all.
		assertEquals(8000, wav.getInt(24));
		assertEquals(4, wav.getInt(40));
		assertEquals(48, wav.limit());
		assertEquals(1500, wav.getShort(44));
		assertEquals(Short.MIN_VALUE, wav.getShort(46));
	}

	private WebcamActivity askWebcam(int kind, String name, String expectedAction) {
		// Passes folder as strParam, kind as intParam and name as strParam2; the next started
		// activity is the WebcamActivity intent, which is built and set up here.
		sdkCallFunc("webcam", folder.getRoot().getPath(), kind, name);
		WebcamActivity webcam = Robolectric.buildActivity(WebcamActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
		// Peeks so the request stays queued for answer to take.
		assertEquals(expectedAction, shadowOf(webcam).peekNextStartedActivityForResult().intent.getAction());
		return webcam;
	}

	private void answer(WebcamActivity webcam, int resultCode, Intent data) {
		// Takes the pending request and delivers the result as the camera or gallery would; every
		// result, cancelled ones included, must finish the activity.
		ShadowActivity.IntentForResult request = shadowOf(webcam).getNextStartedActivityForResult();
		shadowOf(webcam).receiveResult(request.intent, resultCode, data);
		assertTrue(webcam.isFinishing());
	}

	@Test
	public void cameraPictureIsWrittenAsPngOrCancelled() throws Exception {
		// Kind 1 asks for the camera and produces a .png file.
		WebcamActivity webcam = askWebcam(1, "photo", MediaStore.ACTION_IMAGE_CAPTURE);
		answer(webcam, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888)));
		File png = new File(folder.getRoot(), "photo.png");
		assertEquals(Arrays.asList("webcamBack 1 " + png), lua());
		// Bytes 1 to 3 of a PNG signature spell PNG.
		assertEquals("PNG", new String(Files.readAllBytes(png.toPath()), 1, 3));
		// A cancelled request reports 0 with an empty path.
		answer(askWebcam(3, "other", MediaStore.ACTION_IMAGE_CAPTURE), Activity.RESULT_CANCELED, null);
		assertEquals(Arrays.asList("webcamBack 0 "), lua());
	}

	@Test
	public void galleryPictureIsWrittenAsJpeg() throws Exception {
		File picked = folder.newFile("picked.png");
		try (OutputStream out = new FileOutputStream(picked)) {
			Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// Kind 4 opens the gallery and writes a .jpg, even though the source is a PNG.
		answer(askWebcam(4, "pic", Intent.ACTION_PICK), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		File jpg = new File(folder.getRoot(), "pic.jpg");
		assertEquals(Arrays.asList("webcamBack 1 " + jpg), lua());
		byte[] bytes = Files.readAllBytes(jpg.toPath());
		// A JPEG file starts with the FF D8 marker.
		assertEquals((byte) 0xFF, bytes[0]);
		assertEquals((byte) 0xD8, bytes[1]);
	}

	@Test
	public void savePhotoPutsTheImageIntoTheGallery() throws Exception {
		File photo = folder.newFile("photo.png");
		Files.write(photo.toPath(), new byte[] {1, 2, 3});
		// intParam 7 is echoed back in savePhotoBack.
		sdkCallFunc("savePhoto", photo.getPath(), 7, "");
		String entry = lua().get(0);
		assertTrue(entry, entry.startsWith("savePhotoBack 7 content://media/external/images/media/"));
		Uri uri = Uri.parse(entry.substring("savePhotoBack 7 ".length()));
		// The gallery entry holds the file's bytes unchanged.
		assertArrayEquals(new byte[] {1, 2, 3}, IOUtils.toByteArray(activity.getContentResolver().openInputStream(uri)));
		// A missing file gives an empty uri and adds no entry.
		sdkCallFunc("savePhoto", folder.getRoot() + "/none.png", 7, "");
		assertEquals(Arrays.asList("savePhotoBack 7 "), lua());
	}
}
