package com.fentavo.nss.bdvr;

import com.baidu.voicerecognition.android.VoiceRecognitionConfig;
import com.fentavo.nss.NssUtils;

/**
 * Where the recordings are kept, and how the recogniser records: 8 kHz mono 16-bit PCM, as
 * PCMVoice writes it.
 */
public class BDVRConstant {

    public static String getAudioFullPath(String name) {
        return NssUtils.getSdCardPath() + "/" + name;
    }

    public static VoiceRecognitionConfig getConfig() {
        VoiceRecognitionConfig config = new VoiceRecognitionConfig();
        config.setSampleRate(8000);
        return config;
    }
}
