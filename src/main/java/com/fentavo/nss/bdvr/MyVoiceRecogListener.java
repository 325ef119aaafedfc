package com.fentavo.nss.bdvr;

import android.util.Log;

import com.baidu.voicerecognition.android.VoiceRecognitionListener;
import com.fentavo.nss.BDVRHelper;

import java.util.List;

/**
 * Collects the recorded PCM into PCMVoice; the final result writes the files and tells the game.
 * An error or a cancel only ends the recording.
 */
public class MyVoiceRecogListener implements VoiceRecognitionListener {

    @Override
    public void onRecordStart() {
        BDVRHelper.isRecognition = true;
    }

    @Override
    public void onAudioData(byte[] pcm) {
        PCMVoice.getInstance().addAudioData(pcm);
    }

    @Override
    public void onFinalResult(List<String> candidates) {
        PCMVoice.getInstance().setFinalResult(candidates.isEmpty() ? "" : candidates.get(0));
        BDVRHelper.isRecognition = false;
        PCMVoice.getInstance().doFinish();
    }

    @Override
    public void onError(int errorCode) {
        Log.w("BDVRRecognition", "语音识别出错。error_code : " + errorCode);
        BDVRHelper.isRecognition = false;
    }

    @Override
    public void onCancel() {
        BDVRHelper.isRecognition = false;
    }
}
