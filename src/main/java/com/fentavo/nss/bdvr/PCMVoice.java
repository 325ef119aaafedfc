/*
 * Buffers recorded PCM audio, writes it as a mono 16-bit 8000 Hz WAV file, encodes a WAV file to
 * AMR and plays AMR audio. A recording runs initStartData, then addAudioData once per chunk, then
 * doFinish, which saves, converts and only then fires the finish callback. Music pauses while a
 * clip plays and resumes on completion or when the start fails.
 */
package com.fentavo.nss.bdvr;

import android.media.AmrInputStream;
import android.media.MediaPlayer;
import android.os.Environment;
import android.util.Log;

import com.fentavo.nss.BDVRHelper;
import com.fentavo.nss.NssUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class PCMVoice {
	private static PCMVoice _instance = null;
	private String _final_result = "";
	/**
	 * Null until initStartData runs, and addAudioData appends to it, so that call must come first.
	 */
	private byte[] _record_data = null;
	
	private MediaPlayer media_player = null;
	
	public static PCMVoice getInstance() {
		if (_instance == null)
			_instance = new PCMVoice();
		
		return _instance;
	}
	
	private PCMVoice() {
		
	}
	
	/**
	 * Call before each recording: empties the buffer and clears the last result so a new take
	 * starts from zero bytes.
	 */
	public void initStartData() {
		_final_result = "";
		_record_data = new byte[0];
	}
	
	public void addAudioData(byte[] data) {
		_record_data = NssUtils.appendByteArray(_record_data, data);
	}
	
	/**
	 * saveWAVAudio and convertWAVToAMR catch their own exceptions, so the finish callback still
	 * runs when writing or encoding fails.
	 */
	public void doFinish() {
		convertAndSaveRecordData();
		doSpeakFinishCallback();
	}
	
	private void doSpeakFinishCallback() {
		BDVRHelper.finishSpeechCallback();
	}
	
	public void convertAndSaveRecordData() {
		saveWAVAudio();
		convertWAVToAMR();
	}
	
	public void saveWAVAudio() {
		try {
			String filename = Environment.getExternalStorageDirectory().toString() + "/nss_outfile.wav";
			
			FileOutputStream fos = new FileOutputStream(filename);
			
			int numOfSamples = _record_data.length / 2;
			Log.d("BDVRRecognition", "record data : " + _record_data.length);
			
			int channels = 1;
			int bitsPerFrame = 16;
			int sampleRate = 8000;
			int byteRate = sampleRate * bitsPerFrame / 8;
			int blockAlign = bitsPerFrame / 8;
			int dataSize = channels * numOfSamples * bitsPerFrame / 8;
			// Example: 16000 recorded bytes are 8000 two-byte samples, one second at 8000 Hz; the
			// RIFF size counts everything after its 8-byte tag and size field, so it is 36 + 16000
			// = 16036.
			int total_size = 36 + dataSize;
			
			fos.write("RIFF".getBytes());
			fos.write(NssUtils.intToByteArray(total_size));
			fos.write("WAVE".getBytes());
			fos.write("fmt ".getBytes());
			// 16 is the fmt chunk length for PCM, and the 1 written after it is the PCM format
			// code.
			fos.write(NssUtils.intToByteArray(16));
			fos.write(NssUtils.shortToByteArray(1));
			fos.write(NssUtils.shortToByteArray(channels));
			fos.write(NssUtils.intToByteArray(sampleRate));
			fos.write(NssUtils.intToByteArray(byteRate));
			fos.write(NssUtils.shortToByteArray(blockAlign));
			fos.write(NssUtils.shortToByteArray(bitsPerFrame));
			fos.write("data".getBytes());
			fos.write(NssUtils.intToByteArray(dataSize));
			fos.write(_record_data);
			
			fos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void convertWAVToAMR() {
		try {
			String wav_file = BDVRConstant.getAudioFullPath("nss_outfile.wav");
			InputStream inStream = new FileInputStream(wav_file);
			AmrInputStream aStream = new AmrInputStream(inStream);
			String amr_file = BDVRConstant.getAudioFullPath("nss_outfile.amr");
			
			File file = new File(amr_file);
			file.createNewFile();
			
			OutputStream out = new FileOutputStream(file);
			byte buffer[] = new byte[1024];
			// AmrInputStream yields AMR frames only, so the "#!AMR\n" magic header goes first to
			// make the file readable as AMR.
			out.write('#');
			out.write('!');
			out.write('A');
			out.write('M');
			out.write('R');
			out.write('\n');
			while (true) {
				// Only -1 ends the copy: AmrInputStream returns 0 while its encoder has no output yet.
				int len = aStream.read(buffer);
				if (len >= 0) {
					out.write(buffer, 0, len);
				} else {
					break;
				}
			}
			out.close();
			aStream.close();
			inStream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Overwrites the AMR file at the audio path with the given bytes, then plays it; true is
	 * returned whatever the outcome.
	 */
	public boolean playChatAudio(byte[] audio) {
		String file_path = BDVRConstant.getAudioFullPath("nss_outfile.amr");
		NssUtils.writeByteArrayToFile(audio, file_path);
		playRecordAudio();

		return true;
	}
	
	public void playRecordAudio() {
		// Releasing first stops any clip still playing and fires playAudioFinish for it before the
		// new player takes the field.
		releaseMediaPlayer();
		BDVRHelper.pauseMusic();
		
		media_player = new MediaPlayer();
		MediaPlayer.OnCompletionListener listener = new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				PCMVoice.getInstance().releaseMediaPlayer();
				BDVRHelper.resumeMusic();
			}
		};
		media_player.setOnCompletionListener(listener);
		
		String filePath = BDVRConstant.getAudioFullPath("nss_outfile.amr");
		
		try (FileInputStream fis = new FileInputStream(filePath)) {
			// setDataSource(FileDescriptor) lets the caller close the descriptor once it returns,
			// so closing the stream here keeps playback going.
			media_player.setDataSource(fis.getFD());
			media_player.prepare();
			media_player.start();
		} catch (Exception e) {
			e.printStackTrace();
			// Nothing plays, so the completion listener won't resume the music.
			BDVRHelper.resumeMusic();
		}
		
	}
	
	private void releaseMediaPlayer() {
		if (media_player != null) {
			media_player.stop();
			media_player.release();
			media_player = null;
			
			BDVRHelper.playAudioFinish();
		}
	}
	
	public String getFinalResult() {
		return _final_result;
	}
	
	public void setFinalResult(String finalResult) {
		_final_result = finalResult;
	}
}
