/*
 * Adapts MediaPlayer to the JZMediaInterface calls the Jzvd view makes. Commands such as start,
 * pause, seek, volume and speed are posted to the background handler, while isPlaying, the
 * position getters and setSurface act on the calling thread. Preparation begins in
 * onSurfaceTextureAvailable, which keeps the texture in the shared SAVED_SURFACE. release clears
 * that field and hands the old player and its thread to their own looper to be torn down.
 */
package com.welvozo.rongreporter.media;

import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.Surface;

import cn.jzvd.JZMediaInterface;
import cn.jzvd.Jzvd;

/**
 * The player's media engine over Android's MediaPlayer. The player runs on its own thread; what
 * it reports goes back to the Jzvd view on the main thread.
 */
public class JZMediaExo extends JZMediaInterface implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener,
        MediaPlayer.OnVideoSizeChangedListener {

    private MediaPlayer player;

    public JZMediaExo(Jzvd jzvd) {
        super(jzvd);
    }

    @Override
    public void prepare() {
        // When a player already exists, it is handed off for release first, so every prepare works
        // on a new MediaPlayer and a new thread.
        release();
        mMediaHandlerThread = new HandlerThread("JZMediaExo");
        mMediaHandlerThread.start();
        mMediaHandler = new Handler(mMediaHandlerThread.getLooper());
        handler = new Handler(Looper.getMainLooper());
        // All setup runs on the background thread. If any step throws, jzvd gets onError with
        // MEDIA_ERROR_UNKNOWN and extra 0, posted to the main thread.
        mMediaHandler.post(() -> {
            try {
                player = new MediaPlayer();
                player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                player.setLooping(jzvd.jzDataSource.looping);
                player.setOnPreparedListener(this);
                player.setOnCompletionListener(this);
                player.setOnBufferingUpdateListener(this);
                player.setOnSeekCompleteListener(this);
                player.setOnErrorListener(this);
                player.setOnInfoListener(this);
                player.setOnVideoSizeChangedListener(this);
                player.setScreenOnWhilePlaying(true);
                player.setDataSource(jzvd.getContext(), Uri.parse(jzvd.jzDataSource.getCurrentUrl().toString()),
                        jzvd.jzDataSource.headerMap);
                player.setSurface(new Surface(SAVED_SURFACE));
                // prepareAsync returns at once; onPrepared fires later, and that callback is what
                // tells jzvd the media is ready.
                player.prepareAsync();
            } catch (Exception e) {
                handler.post(() -> jzvd.onError(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0));
            }
        });
    }

    @Override
    public void start() {
        mMediaHandler.post(() -> player.start());
    }

    @Override
    public void pause() {
        mMediaHandler.post(() -> player.pause());
    }

    @Override
    public boolean isPlaying() {
        // Read directly on the caller's thread; returns false while no player exists.
        return player != null && player.isPlaying();
    }

    @Override
    public void seekTo(long time) {
        // The long is cast to int, the type MediaPlayer.seekTo takes, and the cast keeps only its
        // low 32 bits.
        mMediaHandler.post(() -> player.seekTo((int) time));
    }

    @Override
    public void release() {
        // Does nothing unless prepare has run and a player exists.
        if (mMediaHandler != null && mMediaHandlerThread != null && player != null) {
            // The player and thread are copied into locals, so the posted task releases these
            // exact objects even if prepare replaces the fields afterwards.
            MediaPlayer released = player;
            HandlerThread thread = mMediaHandlerThread;
            SAVED_SURFACE = null;
            mMediaHandler.post(() -> {
                released.setSurface(null);
                released.release();
                thread.quit();
            });
            // Cleared at once, before the posted release runs, so isPlaying and the position
            // getters return their defaults from here on.
            player = null;
        }
    }

    @Override
    public long getCurrentPosition() {
        return player != null ? player.getCurrentPosition() : 0;
    }

    @Override
    public long getDuration() {
        return player != null ? player.getDuration() : 0;
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        mMediaHandler.post(() -> player.setVolume(leftVolume, rightVolume));
    }

    @Override
    public void setSpeed(float speed) {
        // PlaybackParams exist only from API 23 (M); on older devices the speed request is
        // ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mMediaHandler.post(() -> {
                PlaybackParams params = player.getPlaybackParams();
                params.setSpeed(speed);
                player.setPlaybackParams(params);
            });
        }
    }

    @Override
    public void setSurface(Surface surface) {
        player.setSurface(surface);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        handler.post(() -> jzvd.onPrepared());
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        handler.post(() -> jzvd.onCompletion());
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        handler.post(() -> jzvd.setBufferProgress(percent));
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        handler.post(() -> jzvd.onSeekComplete());
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        handler.post(() -> jzvd.onError(what, extra));
        // Returning true tells MediaPlayer the error is handled, so it does not also call
        // onCompletion.
        return true;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        handler.post(() -> jzvd.onInfo(what, extra));
        return false;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        handler.post(() -> jzvd.onVideoSizeChanged(width, height));
    }

    /** The first surface starts the player; a view made again later reuses that surface. */
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // SAVED_SURFACE is the shared field that release resets, so after a release the next
        // available texture prepares a new player.
        if (SAVED_SURFACE == null) {
            SAVED_SURFACE = surface;
            prepare();
        } else {
            // Puts the saved texture back on the new TextureView, so the player keeps drawing into
            // it without being prepared again.
            jzvd.textureView.setSurfaceTexture(SAVED_SURFACE);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning false keeps the SurfaceTexture alive after the view lets go of it, which is
        // what makes the reuse above possible.
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
