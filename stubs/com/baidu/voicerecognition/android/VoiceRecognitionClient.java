/*
 * Stand-in for Baidu's voice recognition client (com.baidu.voicerecognition.android). It records
 * the microphone for real with AudioRecord and hands the PCM to the listener, but no speech is
 * understood here: the final result holds what setServerAnswer was given (nothing unless a test
 * sets it), as the recognition server would answer.
 */
package com.baidu.voicerecognition.android;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class VoiceRecognitionClient {
    public static final int START_RECOGNITION_OK = 0;
    public static final int ERROR_NO_TOKEN = 1;
    public static final int ERROR_NO_PERMISSION = 2;
    public static final int ERROR_BUSY = 3;
    public static final int ERROR_RECORDER = 4;

    private static VoiceRecognitionClient sInstance;
    private static List<String> sServerAnswer = new ArrayList<String>();
    private final Context mContext;
    private String mApiKey;
    private String mSecretKey;
    private VoiceRecognitionListener mListener;
    private Thread mRecordThread;
    private volatile boolean mRecording = false;
    private volatile float mDBLevel = 0;

    private VoiceRecognitionClient(Context context) {
        mContext = context;
    }

    public static synchronized VoiceRecognitionClient getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new VoiceRecognitionClient(context);
        }
        return sInstance;
    }

    public static synchronized void releaseInstance() {
        if (sInstance != null) {
            sInstance.stopRecording();
            sInstance = null;
        }
    }

    public static void setServerAnswer(String... candidates) {
        sServerAnswer = Arrays.asList(candidates);
    }

    public void setTokenApis(String apiKey, String secretKey) {
        mApiKey = apiKey;
        mSecretKey = secretKey;
    }

    public int startVoiceRecognition(final VoiceRecognitionListener listener,
            VoiceRecognitionConfig config) {
        if (mApiKey == null || mSecretKey == null) {
            return ERROR_NO_TOKEN;
        }
        if (mContext.checkCallingOrSelfPermission(Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED) {
            return ERROR_NO_PERMISSION;
        }
        if (mRecordThread != null) {
            return ERROR_BUSY;
        }
        int bufferSize = Math.max(AudioRecord.getMinBufferSize(config.getSampleRate(),
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT), config.getSampleRate() / 5);
        final AudioRecord record = new AudioRecord(MediaRecorder.AudioSource.MIC,
                config.getSampleRate(), AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT,
                bufferSize);
        if (record.getState() != AudioRecord.STATE_INITIALIZED) {
            record.release();
            return ERROR_RECORDER;
        }
        mListener = listener;
        mDBLevel = 0;
        mRecording = true;
        record.startRecording();
        listener.onRecordStart();
        final byte[] buffer = new byte[bufferSize];
        mRecordThread = new Thread(new Runnable() {
            @Override
            public void run() {
                int error = 0;
                while (mRecording && error == 0) {
                    int read = record.read(buffer, 0, buffer.length);
                    if (read < 0) {
                        error = read;
                    } else if (read > 0) {
                        byte[] pcm = Arrays.copyOf(buffer, read);
                        mDBLevel = dBLevel(pcm);
                        listener.onAudioData(pcm);
                    }
                }
                record.stop();
                record.release();
                if (error != 0) {
                    mRecording = false;
                    listener.onError(error);
                }
            }
        });
        mRecordThread.start();
        return START_RECOGNITION_OK;
    }

    // Cancels the recording: no result.
    public void stopVoiceRecognition() {
        if (stopRecording()) {
            mListener.onCancel();
        }
    }

    // Ends the recording and delivers the final result.
    public void speakFinish() {
        if (stopRecording()) {
            mListener.onFinalResult(new ArrayList<String>(sServerAnswer));
        }
    }

    // The level of the latest recorded PCM in dB over one unit of 16-bit amplitude; 0 for silence.
    public float getCurrentDBLevelMeter() {
        return mDBLevel;
    }

    // True when a recording was still going on.
    private boolean stopRecording() {
        Thread recordThread = mRecordThread;
        if (recordThread == null) {
            return false;
        }
        boolean recording = mRecording;
        mRecording = false;
        try {
            recordThread.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        mRecordThread = null;
        return recording;
    }

    private static float dBLevel(byte[] pcm) {
        double sum = 0;
        int samples = pcm.length / 2;
        for (int i = 0; i < samples; i++) {
            short sample = (short) ((pcm[2 * i] & 0xff) | (pcm[2 * i + 1] << 8));
            sum += sample * sample;
        }
        double rms = samples == 0 ? 0 : Math.sqrt(sum / samples);
        return rms <= 1 ? 0 : (float) (20 * Math.log10(rms));
    }
}
