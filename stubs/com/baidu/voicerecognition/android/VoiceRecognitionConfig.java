/*
 * Stand-in for Baidu's recogniser configuration (com.baidu.voicerecognition.android): the sample
 * rate to record at. The recogniser records mono 16-bit PCM.
 */
package com.baidu.voicerecognition.android;

public class VoiceRecognitionConfig {
    private int mSampleRate;

    public int getSampleRate() {
        return mSampleRate;
    }

    public void setSampleRate(int sampleRate) {
        mSampleRate = sampleRate;
    }
}
