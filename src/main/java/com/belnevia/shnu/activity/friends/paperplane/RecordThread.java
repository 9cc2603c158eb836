package com.belnevia.shnu.activity.friends.paperplane;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;

import com.belnevia.shnu.util.LogUtil;

/**
 * Listens to the microphone while a paper plane is thrown. When the level of a read reaches
 * BLOW_DB (a breath on the microphone; speech stays below it), it posts one message to the
 * handler and ends. interrupt() stops it; so does a microphone that cannot be opened.
 */
public class RecordThread extends Thread {

	private static final int SAMPLE_RATE = 8000;
	/** Level in dB of the mean square of 16-bit samples; a full-scale sound is about 90. */
	private static final double BLOW_DB = 70;

	private final Handler handler;

	public RecordThread(Handler handler) {
		this.handler = handler;
	}

	@Override
	public void run() {
		int size = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
				AudioFormat.ENCODING_PCM_16BIT);
		if (size <= 0) {
			return;
		}
		AudioRecord record = null;
		try {
			record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
					AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, size);
			if (record.getState() != AudioRecord.STATE_INITIALIZED) {
				return;
			}
			record.startRecording();
			short[] buffer = new short[size / 2];
			while (!isInterrupted()) {
				int read = record.read(buffer, 0, buffer.length);
				if (read <= 0) {
					continue;
				}
				double sum = 0;
				for (int i = 0; i < read; i++) {
					sum += (double) buffer[i] * buffer[i];
				}
				if (sum > 0 && 10 * Math.log10(sum / read) >= BLOW_DB) {
					handler.sendEmptyMessage(0);
					return;
				}
			}
		} catch (RuntimeException e) {
			// No microphone or no permission to use it: the throw stays unblown.
			LogUtil.getLogger().e(e);
		} finally {
			if (record != null) {
				if (record.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
					record.stop();
				}
				record.release();
			}
		}
	}
}
