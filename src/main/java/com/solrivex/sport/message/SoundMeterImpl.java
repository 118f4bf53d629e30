/*
 * Records microphone audio to a file with MediaRecorder and reports to one SoundStrengthListener.
 * setType, setName and setRecordPath take effect on the next start. start builds the file path,
 * starts the recorder and schedules mPollTask to push a meter level to the listener every 100 ms.
 * stop ends polling, finishes the recorder and hands the listener a Recorder for the file, or null
 * when no file exists. cancel deletes the file first, so the stop it calls reports null.
 */
package com.solrivex.sport.message;

import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Handler;

import java.io.File;
import java.io.IOException;

public class SoundMeterImpl implements SoundMeter {
	/**
	 * The result passed to onFinish: file, name with extension, size in bytes and duration in
	 * milliseconds.
	 */
	public static class Recorder {
		public File file;
		public String name;
		public long size;
		public long time;
		public SoundMeter.SoundType type;

		@Override public String toString() {
			return "name=" + name + "  time=" + time + "  size=" + size;
		}
	}

	private SoundMeter.SoundType soundType = SoundMeter.SoundType.AMR;
	private Handler mainThreadHandler = new Handler();
	private static String amr = ".amr";
	private static String acc = ".acc";
	/**
	 * The extension follows the type, so name "abc" with AMR gives "abc.amr".
	 */
	private String path,extension = amr,name;

	private MediaRecorder mRecorder = null;
	private File currentRecorderFile; //current record file
	private long startVoiceT,endVoiceT;//t start,t end
	private SoundStrengthListener soundStrengthListener;
	private String voiceName; //current record file name
	private static final int POLL_INTERVAL = 100;
	/**
	 * Peak-hold level from 0 to 10. It drops by one per poll while the current level is lower.
	 */
	private int mPreviousVUMax;

	@Override
	public void setType(SoundType type) {
		if (type == SoundType.ACC) {
			extension = acc;
		} else if (type == SoundType.AMR) {
			extension = amr;
		}
		soundType = type;
	}

	@Override
	public void setName(String name) {
		this.name = name;
	}

	@Override
	public void start() {
		// When external storage is not mounted, nothing is recorded and no callback fires.
		if (Environment.getExternalStorageState().equals(
			Environment.MEDIA_MOUNTED)) {
			startVoiceT = 0;
			endVoiceT = 0;
			mPreviousVUMax = 0;
			startVoiceT = System.currentTimeMillis();
			voiceName = name + extension;
			if (path != null && !new File(path).exists()) {
				new File(path).mkdirs();
			}
			String path;
			if (this.path == null) {
				// With no record path, the file goes in the storage root. With path "/x/voice",
				// the file is "/x/voice/abc.amr".
				path = Environment.getExternalStorageDirectory() + "/" + voiceName;
			} else {
				path = this.path + "/" + voiceName;
			}
			currentRecorderFile = new File(path);
			// A recorder is built only when none exists. AMR selects a 3GPP container with AMR-NB,
			// and ACC selects the default container with AAC.
			if (mRecorder == null) {
				mRecorder = new MediaRecorder();
				mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
				if (soundType == SoundType.AMR) {
					mRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
					mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
				} else if (soundType == SoundType.ACC) {
					mRecorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
					mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
				}
				mRecorder.setOutputFile(path);
				try {
					mRecorder.prepare();
					mRecorder.start();
					mainThreadHandler.post(mPollTask);
				} catch (IllegalStateException e) {
					// On failure, the recorder is released and set to null so a later start can
					// build a new one, and the listener gets onFinish(null).
					mRecorder.release();
					mRecorder = null;
					if (soundStrengthListener != null) {
						soundStrengthListener.onFinish(null);
					}
				} catch (IOException e) {
					mRecorder.release();
					mRecorder = null;
					if (soundStrengthListener != null) {
						soundStrengthListener.onFinish(null);
					}
				}
			}
		}
	}

	private Runnable mPollTask = new Runnable() {
		public void run() {
			mainThreadHandler.sendEmptyMessage(0);
			double amp = getAmplitude();
			if (soundStrengthListener != null) {
				soundStrengthListener.updateSoundStrength((int) amp);
			}
			// Reposting itself keeps the polling going every POLL_INTERVAL ms until stop removes
			// the callback.
			mainThreadHandler.postDelayed(mPollTask, POLL_INTERVAL);
		}
	};

	@Override
	public void stop() {
		endVoiceT = System.currentTimeMillis();
		mainThreadHandler.removeCallbacks(mPollTask);
		// Any RuntimeException in this block, such as getTime throwing when no start time was
		// recorded, ends stop quietly with no further callback.
		try {
			if (mRecorder != null) {
				try {
					mRecorder.stop();
				} catch (RuntimeException e) {
					// Stopped right after start: the file holds no valid recording.
					currentRecorderFile.delete();
				}
				mRecorder.release(); // 释放资源:
				mRecorder = null;
			}
			if (soundStrengthListener != null) {
				if (currentRecorderFile != null && currentRecorderFile.exists()) {
					Recorder recorder = new Recorder();
					recorder.name = voiceName;
					recorder.size = currentRecorderFile.length();
					recorder.time = getTime();
					recorder.type = soundType;
					recorder.file = currentRecorderFile;
					soundStrengthListener.onFinish(recorder);
				} else {
					soundStrengthListener.onFinish(null);
				}
			}
		} catch (RuntimeException e) {}
	}

	@Override
	public void setRecordPath(String path) {
		this.path = path;
	}

	@Override
	public void cancel() {
		// The file is deleted before stop runs, so stop finds no file and reports onFinish(null).
		if (currentRecorderFile != null && currentRecorderFile.exists())
			currentRecorderFile.delete();
		stop();
	}

	@Override
	public long getTime() {
		// Returns the duration in ms: a start at 1000 and a stop at 4500 give 3500. It throws
		// between start and stop, because start resets the end time.
		if (endVoiceT == 0 || startVoiceT == 0) {
			throw new RuntimeException("satrt() or stop() is not call");
		}
		return endVoiceT - startVoiceT;
	}

	@Override
	public String getName() {
		if (voiceName == null)
			throw new RuntimeException("satrt() is not call");
		return voiceName;
	}

	private double getAmplitude() {
		if (mRecorder != null) {
			// Scales the recorder's peak amplitude to a level from 0 to 10. For example, 16384 *
			// 11 / 32768 = 5 by integer division.
			int vuSize = mRecorder.getMaxAmplitude() * 11 / 32768;
			if (vuSize >= 11)
				vuSize = 10;
			if (vuSize >= mPreviousVUMax) {
				mPreviousVUMax = vuSize;
			} else {
				if (mPreviousVUMax > 0) {
					mPreviousVUMax--;
				}
			}
			// j counts bars: one for each level up to vuSize, plus one when the peak sits just
			// above it. vuSize 3 with peak 4 gives 5, and vuSize 3 with peak 7 gives 4, so results
			// run from 1 to 11.
			int j = 0;
			for (int i = 0; i < 11; i++) {
				if (i <= vuSize) {
					j++;
				} else if (i == mPreviousVUMax) {
					j++;
				} else {
					break;
				}
			}
			return j;
		} else {
			return 0;
		}
	}

	@Override
	public void setSoundStrengthListener(SoundStrengthListener soundStrengthListener) {
		this.soundStrengthListener = soundStrengthListener;
	}

	/**
	 * onFinish gets null when recording could not start, was cancelled, or left no file.
	 * updateSoundStrength gets the bar count from each poll.
	 */
	public static interface SoundStrengthListener {
		public void onFinish(Recorder recorder);
		public void updateSoundStrength(int strength);
	}
}
