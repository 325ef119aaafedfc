package com.fentavo.nss;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * Tells the game about voice chat, through a native callback run on the GL thread.
 */
public class BDVRHelper {
    public static final int EVENT_SPEECH_FINISH = 1;
    public static final int EVENT_PLAY_AUDIO_FINISH = 2;
    public static final int EVENT_PAUSE_MUSIC = 3;
    public static final int EVENT_RESUME_MUSIC = 4;

    /**
     * True while the recogniser records.
     */
    public static volatile boolean isRecognition = false;

    /**
     * The recording has finished: its files (getRecordPath) and text (getRecordText) are ready.
     */
    public static void finishSpeechCallback() {
        voiceEvent(EVENT_SPEECH_FINISH);
    }

    public static void playAudioFinish() {
        voiceEvent(EVENT_PLAY_AUDIO_FINISH);
    }

    /**
     * The game's background music pauses while a voice message plays.
     */
    public static void pauseMusic() {
        voiceEvent(EVENT_PAUSE_MUSIC);
    }

    public static void resumeMusic() {
        voiceEvent(EVENT_RESUME_MUSIC);
    }

    private static void voiceEvent(final int event) {
        ((Cocos2dxActivity) AppActivity.getContext()).runOnGLThread(new Runnable() {
            @Override
            public void run() {
                voiceCallback(event);
            }
        });
    }

    private static native void voiceCallback(int event);
}
