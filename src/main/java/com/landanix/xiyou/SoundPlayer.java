/*
 * Keeps one MediaPlayer per sound slot in a fixed 23-entry array. load creates a slot's player
 * once, play starts it, stop pauses it and release frees every slot. Slots 0 to 2 are looping
 * background music gated by the music flag; higher slots are effects gated by the effects flag.
 */
package com.landanix.xiyou;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;

/** 音频播放器 */
public final class SoundPlayer {
	private Context context = null;
	MediaPlayer players[];
	public int volume = 0;
	boolean musicEnabled = true;
	boolean effectsEnabled = true;

	public SoundPlayer(Context context) {
		// Slot indices passed to stop and load must lie in 0..22; only play checks the range.
		players=new MediaPlayer[23];
		this.context = context;
	}

	/** 暂停播放指定音效 */
	public final void stop(int soundId) {
		if (players[soundId] != null) {
			if (players[soundId].isPlaying()) {
				players[soundId].pause();
			}
		}
	}

	/** 释放全部播放器 */
	public final void release() {
		for (int i = 0; i < players.length; i++) {
			if (players[i] != null) {
				players[i].release();
				players[i] = null;
			}
		}
	}

	/** 载入音效 */
	public final void load(int soundIndex, int soundId) {
		// A filled slot is never replaced; a failure is logged with its slot index and leaves the
		// slot empty.
		if (players[soundIndex] == null) {
			try {
				players[soundIndex] = MediaPlayer.create(context, soundId);
			} catch (Exception e) {
				Log.e("soundid : ", soundIndex + "");
			}
		}
	}

	/** 播放音效 */
	public final void play(int soundId, boolean musicEnabled, boolean effectsEnabled) {
		if (soundId < 0 || soundId >= players.length)
			return;

		if (soundId < 3) {// 背景
			if (!musicEnabled)
				return;
			else if (players[soundId] != null)
				players[soundId].setLooping(true);
		} else {// 特效
			if (!effectsEnabled)
				return;
		}

		if (players[soundId] != null) {
			if (!players[soundId].isPlaying()) {
				players[soundId].start();
			}
		}

	}
}
