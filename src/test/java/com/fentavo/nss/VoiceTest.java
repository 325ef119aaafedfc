/*
 * Robolectric tests of AppActivity's voice chat: recording through the Baidu recognition stub into
 * a WAV file and an AMR file, cancelling or releasing a recording, and playing a received clip. A
 * fake microphone, set up by loudMicrophone, feeds the stub's AudioRecord, and a fake AMR encoder
 * is registered with Robolectric's codec shadows. GameSide.calls shows what the game side was
 * told. The recognition client and the stub's server answer are static, so tearDown resets both
 * after each test.
 */
package com.fentavo.nss;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.media.MediaFormat;
import android.os.Looper;

import com.baidu.voicerecognition.android.VoiceRecognitionClient;
import com.fentavo.nss.bdvr.BDVRConstant;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class VoiceTest {
    /**
     * Every byte the fake microphone hands out, in order; the recording test compares it with the
     * PCM body of the WAV file.
     */
    private final ByteArrayOutputStream mic = new ByteArrayOutputStream();

    @After
    public void tearDown() {
        AppActivity.releaseBDVRClient();
        // With no arguments the stub's answer becomes an empty list, so a later test's final
        // result is empty unless that test sets its own.
        VoiceRecognitionClient.setServerAnswer();
    }

    // A microphone hearing loud sound, paced by sleeping; keeps everything it hands out in mic.
    private void loudMicrophone() {
        // Without this grant the stub's startVoiceRecognition returns ERROR_NO_PERMISSION; the
        // permission test relies on this by calling startRecordVoice before this method.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            int n;

            @Override
            public int readInByteArray(byte[] b, int off, int len, boolean blocking) {
                // n keeps counting across reads, so the bytes keep changing: 0, 37, 74, 111 and so
                // on, each cut to a byte. Paired into 16-bit samples, these give an RMS well above
                // 1, so the stub reports a level above 0 dB.
                for (int i = off; i < off + len; i++) b[i] = (byte) (n++ * 37);
                mic.write(b, off, len);
                try { Thread.sleep(5); } catch (InterruptedException e) { }
                return len;
            }
        });
    }

    private static void awaitVolume() throws InterruptedException {
        // Polls every 10 ms, at most 500 times (about 5 s), until the level is positive. The stub
        // resets its level to 0 at start and sets it only after reading a buffer, so a positive
        // value shows that audio has flowed.
        for (int i = 0; i < 500 && AppActivity.getRecordVolume() <= 0; i++) Thread.sleep(10);
        assertTrue(AppActivity.getRecordVolume() > 0);
    }

    @Test
    public void recordingWritesWavAndAmrAndTellsTheGame() throws Exception {
        Launch.app();
        loudMicrophone();
        // Registering an encoder for audio/3gpp lets the code find an AMR encoder in Robolectric's
        // codec list; the shadow then runs the lambda below on each input buffer.
        MediaFormat amr = new MediaFormat();
        amr.setString(MediaFormat.KEY_MIME, "audio/3gpp");
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("amrnb").setIsEncoder(true)
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                        .setMediaFormat(amr).setIsEncoder(true).build()).build());
        // One frame per 320-byte input: the AMR 12.2 marker, then the input's first byte.
        ShadowMediaCodec.addEncoder("amrnb", new ShadowMediaCodec.CodecConfig(320, 320, (in, out) -> {
            // An input chunk with nothing left in it produces no frame.
            if (in.hasRemaining()) out.put((byte) 0x3c).put(in.get());
        }));
        // The stub hands this list to onFinalResult when speakFinish ends the recording.
        VoiceRecognitionClient.setServerAnswer("see you at eight");

        assertTrue(AppActivity.startRecordVoice());
        awaitVolume();
        AppActivity.finishRecord();
        Launch.runGLThread();

        // The game is told exactly once, with voice 1.
        assertEquals(Arrays.asList("voice 1"), GameSide.calls);
        byte[] wav = Files.readAllBytes(Paths.get(BDVRConstant.getAudioFullPath("nss_outfile.wav")));
        assertEquals("RIFF", new String(wav, 0, 4));
        assertEquals("WAVE", new String(wav, 8, 4));
        // The RIFF size at offset 4 counts everything after its own 8 bytes, and the data size at
        // offset 40 counts everything after the 44-byte header. A 1044-byte file would hold 1036
        // and 1000.
        assertEquals(wav.length - 8, ByteBuffer.wrap(wav).order(ByteOrder.LITTLE_ENDIAN).getInt(4));
        assertEquals(wav.length - 44, ByteBuffer.wrap(wav).order(ByteOrder.LITTLE_ENDIAN).getInt(40));
        assertTrue(mic.size() > 0);
        // The body must equal the microphone bytes exactly, with nothing dropped, added or
        // reordered.
        assertArrayEquals(mic.toByteArray(), Arrays.copyOfRange(wav, 44, wav.length));
        ByteArrayOutputStream frames = new ByteArrayOutputStream();
        frames.write("#!AMR\n".getBytes());
        // The expected frames are cut from the whole WAV file, header included, one per 320 bytes
        // from offset 0. A 1000-byte file gives frames at 0, 320, 640 and 960, so the expected AMR
        // file is 6 + 4 × 2 = 14 bytes.
        for (int i = 0; i < wav.length; i += 320) frames.write(new byte[] {0x3c, wav[i]});
        assertArrayEquals(frames.toByteArray(), Files.readAllBytes(Paths.get(AppActivity.getRecordPath())));
        // The recognised text is the stub's server answer.
        assertEquals("see you at eight", AppActivity.getRecordText());
    }

    @Test
    public void noPermissionFailsAndCancelOrReleaseEndsWithoutResult() throws Exception {
        Launch.app();
        // RECORD_AUDIO has not been granted yet, so the stub refuses and startRecordVoice is
        // expected to return false.
        assertFalse(AppActivity.startRecordVoice());

        loudMicrophone();
        assertTrue(AppActivity.startRecordVoice());
        awaitVolume();
        // Cancelling goes through the stub's onCancel path, not onFinalResult, so the game must
        // not hear voice 1.
        AppActivity.cancelRecord();
        Launch.runGLThread();
        assertFalse(GameSide.calls.contains("voice 1"));

        assertTrue(AppActivity.startRecordVoice());
        awaitVolume();
        // Releasing the client in the middle of a recording stops it, and the volume is expected
        // to fall back to 0.
        AppActivity.releaseBDVRClient();
        assertEquals(0, AppActivity.getRecordVolume());
    }

    @Test
    public void playbackPausesMusicUntilTheAudioEnds() throws Exception {
        Launch.app();
        // Every clip is reported as 500 ms long, with no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        // The clip starts with the AMR file header.
        byte[] audio = "#!AMR\n<chat>".getBytes();

        assertTrue(AppActivity.playChatAudio(audio));
        // The clip is written to the record path byte for byte.
        assertArrayEquals(audio, Files.readAllBytes(Paths.get(AppActivity.getRecordPath())));
        Launch.runGLThread();
        // Right after playback starts, the game has been sent only voice 3.
        assertEquals(Arrays.asList("voice 3"), GameSide.calls);
        // 400 ms falls short of the 500 ms clip, so nothing more is expected yet. The next 200 ms
        // pass the end, and only then do voice 2 and voice 4 follow, in that order.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(Arrays.asList("voice 3"), GameSide.calls);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(Arrays.asList("voice 3", "voice 2", "voice 4"), GameSide.calls);
    }
}
