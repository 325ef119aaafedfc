/*
 * The listener of the Baidu recogniser's stand-in (com.baidu.voicerecognition.android): what
 * VoiceRecognitionClient reports while it records and when it ends.
 */
package com.baidu.voicerecognition.android;

import java.util.List;

public interface VoiceRecognitionListener {
    void onRecordStart();

    // A chunk of recorded mono 16-bit PCM, on the recording thread.
    void onAudioData(byte[] pcm);

    // The candidates for the recorded speech, best first; empty when there is none.
    void onFinalResult(List<String> candidates);

    void onError(int errorCode);

    void onCancel();
}
