/*
 * Captures microphone audio into a WAV file. init creates the AudioRecord and fixes the path and
 * sample rate, start begins capture and launches a worker thread running record, and stop clears
 * the volatile recording flag and joins that thread. The worker writes gain-adjusted samples after
 * a 44-byte placeholder, then seeks back to write the real header once its loop ends. The file is
 * therefore complete only after stop returns. One lazily created instance holds all of this state.
 */
package com.game.core;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/** Records the microphone as 16-bit mono PCM into a WAV file, on a thread of its own. */
public class AudioRecorder {
	private static String TAG = "AudioRecorder";
	private static AudioRecorder instance = null;
	private AudioRecord audioRecord = null;
	private String path = "";
	private int sampleRate = 0;
	private int bufferSize = 0;
	private int volume = 100;
	private volatile boolean recording = false;
	private Thread thread = null;

	public static AudioRecorder getInstance() {
		if (instance == null) {
			instance = new AudioRecorder();
		}
		return instance;
	}

	public boolean init(int sampleRate, String path) {
		// Refuses an empty path, and any re-init while a capture runs, because the worker thread
		// still uses audioRecord and path.
		if (path == null || path.equals("") || recording) {
			return false;
		}
		if (audioRecord != null) {
			audioRecord.release();
			audioRecord = null;
		}
		try {
			// The minimum buffer size also sets the read chunk: record reads bufferSize/2 shorts
			// per pass, two bytes per 16-bit sample.
			bufferSize = AudioRecord.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
			AudioRecord record = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
			// The previous AudioRecord was already released above, so after a failure here
			// audioRecord stays null and start refuses until a later init succeeds.
			if (record.getState() != AudioRecord.STATE_INITIALIZED) {
				record.release();
				return false;
			}
			audioRecord = record;
		} catch (Exception e) {
			Log.e(TAG, "init", e);
			return false;
		}
		this.sampleRate = sampleRate;
		this.path = path;
		return true;
	}

	public boolean start() {
		if (audioRecord == null || recording) {
			return false;
		}
		audioRecord.startRecording();
		recording = true;
		thread = new Thread(this::record);
		thread.start();
		return true;
	}

	public void stop() {
		recording = false;
		try {
			if (thread != null) {
				// Joining makes stop wait until the worker has written the header and stopped the
				// AudioRecord.
				thread.join();
			}
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		thread = null;
	}

	public boolean isRecording() {
		return recording;
	}

	/** The gain applied to what is recorded, in percent: 100 keeps it as heard. */
	public void setVolume(int volume) {
		this.volume = volume;
	}

	public int getVolume() {
		return volume;
	}

	private void record() {
		short[] samples = new short[bufferSize / 2];
		ByteBuffer bytes = ByteBuffer.allocate(samples.length * 2).order(ByteOrder.LITTLE_ENDIAN);
		try (RandomAccessFile file = new RandomAccessFile(path, "rw")) {
			file.setLength(0);
			// Reserves room for the header, whose size fields are unknown until capture ends.
			file.write(new byte[44]);
			int dataSize = 0;
			while (recording) {
				int count = audioRecord.read(samples, 0, samples.length);
				bytes.clear();
				for (int i = 0; i < count; i++) {
					// Gain is in percent, then the result is clamped to the 16-bit range; at
					// volume 150, -30000 becomes -45000 and is clamped to -32768.
					int sample = samples[i] * volume / 100;
					bytes.putShort((short) Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, sample)));
				}
				file.write(bytes.array(), 0, bytes.position());
				dataSize += bytes.position();
			}
			ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
			// PCM header fields: the RIFF size is 36 plus the data size, format 1, one channel,
			// byte rate sampleRate*2 and block align 2 for mono 16-bit samples.
			header.put("RIFF".getBytes()).putInt(36 + dataSize).put("WAVEfmt ".getBytes()).putInt(16)
					.putShort((short) 1).putShort((short) 1).putInt(sampleRate).putInt(sampleRate * 2)
					.putShort((short) 2).putShort((short) 16).put("data".getBytes()).putInt(dataSize);
			file.seek(0);
			file.write(header.array());
		} catch (Exception e) {
			Log.e(TAG, "record", e);
			// Clearing the flag lets isRecording and start see that capture ended on an error.
			recording = false;
		} finally {
			// Runs on success or error, so the AudioRecord always stops capturing; it stays
			// allocated until the next init releases it.
			audioRecord.stop();
		}
	}
}
