/*
 * Plays audio through one lazily created shared instance, in two ways. push streams a media path
 * through a single MediaPlayer, replacing any earlier stream and calling back when playback
 * completes. playEffect plays short clips that were preloaded into a SoundPool from two raw
 * resources. The SoundPool is built when the instance is created and stays usable until
 * releaseResource releases it.
 */
package com.synenex.shizi.service;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import com.synenex.shizi.App;
import com.synenex.shizi.R;

import java.util.HashMap;

public class AudioService {

    /**
     * Maps a raw resource id to the sample id that SoundPool returned when loading it. It is
     * static and filled while the pool is created.
     */
    private static HashMap<Integer, Integer> resourceMap = new HashMap<>();

    private static AudioService instance;

    private  MediaPlayer mediaPlayer;

    private SoundPool soundPool =  createSoundPool();

    public static AudioService getInstance() {
        if (instance == null) instance = new AudioService();
        return instance;
    }

    /**
     * 推送播放url
     */
    public void push(String mediaPath, final CallBack callBack) {
        try {
            // Only one stream plays at a time: the previous player is stopped and released before
            // a new one replaces it.
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
            }
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(mediaPath);
            // Preparation runs without blocking the caller; the listener set next starts playback
            // once the player is ready.
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    mediaPlayer.start();
                }
            });

            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    if (callBack != null)
                        callBack.callback();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void push(String mediaPath) {
        push(mediaPath,null);
    }

    private static SoundPool createSoundPool() {
        SoundPool soundPool = null;
        try {
            // With one stream at most, on the music stream, a new effect cuts off one that is
            // still playing.
            soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
            resourceMap.put(R.raw.audio_success, soundPool.load(App.app, R.raw.audio_success, 1));
            resourceMap.put(R.raw.audio_fail, soundPool.load(App.app, R.raw.audio_fail, 1));
            soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return soundPool;
    }

    private int currentStreamId;

    /**
     * Pauses the last effect before starting the next one. A resource id missing from resourceMap
     * only pauses and plays nothing.
     */
    public void playEffect(int resId) {
        if (instance == null) return;
        soundPool.pause(currentStreamId);
        Integer soundId =  resourceMap.get(resId);
        if (soundId != null) {
            currentStreamId = soundPool.play(soundId, 1, 1, 0, 0, 1);
        }
    }

    /**
     * Sets the pool field to null afterwards, so a second call returns at once.
     */
    public void releaseResource() {
        if (soundPool == null) return;
        if (currentStreamId >= 0)
            soundPool.stop(currentStreamId);
        soundPool.release();
        soundPool = null;
    }

    /**
     * Invoked from onCompletion of the stream that push started.
     */
    public interface CallBack{
        void callback();
    }

}
