/*
 * Callers get the player through getMediaPlayer to set a source and start it; the view only ties
 * the player's display to the surface lifecycle.
 */
package com.pelvalia.meicun.controller.video;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * SurfaceView that owns a MediaPlayer. It attaches the player once the surface exists, pauses it
 * while the surface is gone and releases it when the view is detached.
 */
public class VideoSuface extends SurfaceView implements SurfaceHolder.Callback {
    private MediaPlayer mediaPlayer;
    private SurfaceHolder mSurfaceHolder;
    /**
     * Records whether playback was running when the surface went away, so surfaceCreated can
     * restart it.
     */
    private boolean resumeOnCreate;
    public VideoSuface(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public VideoSuface(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VideoSuface(Context context) {
        super(context);
        init();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // mSurfaceHolder is the holder that init got from getHolder, the one this callback belongs
        // to.
        mediaPlayer.setDisplay(mSurfaceHolder);
        if (resumeOnCreate) {
            resumeOnCreate = false;
            mediaPlayer.start();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        resumeOnCreate = mediaPlayer.isPlaying();
        if (resumeOnCreate) {
            mediaPlayer.pause();
        }
        // The display is detached because the surface it pointed to no longer exists.
        mediaPlayer.setDisplay(null);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // From here on getMediaPlayer returns null, so callers cannot keep using the player once
        // the view leaves the window.
        mediaPlayer.release();
        mediaPlayer=null;
    }

    public void init(){
        mediaPlayer=new MediaPlayer();
        mSurfaceHolder=this.getHolder();
        // The player is created before this registration, so every callback finds it non-null.
        mSurfaceHolder.addCallback(this);
    }

    public MediaPlayer getMediaPlayer(){
        return mediaPlayer;
    }
}
