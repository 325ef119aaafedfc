/*
 * Static helpers for the game side: a logging shortcut, the external storage path, whole-file byte
 * reads and writes, byte-array concatenation, and conversion of integers to little-endian byte
 * arrays.
 */
package com.fentavo.nss;

import android.os.Environment;
import android.util.Log;

import java.io.FileInputStream;
import java.io.FileOutputStream;

public class NssUtils {
    public static void log(String message) {
        // Every message is logged at warning level under the tag "JS".
        Log.w("JS", message);
    }

    public static String getSdCardPath() {
        return Environment.getExternalStorageDirectory().toString();
    }

    public static Boolean writeByteArrayToFile(byte[] bytes, String file_path) {
        // Opens the path for writing and replaces any existing contents; any exception is printed
        // and returned as false.
        try (FileOutputStream fos = new FileOutputStream(file_path)) {
            fos.write(bytes);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public static byte[] readFile(String file_path) {
        byte[] b;
        try (FileInputStream fis = new FileInputStream(file_path)) {
            // The buffer is sized from available() and filled by a single read; on any failure an
            // empty array is returned, never null.
            b = new byte[fis.available()];
            fis.read(b);
        } catch (Exception e) {
            e.printStackTrace();
            b = new byte[0];
        }
        return b;
    }

    public static byte[] appendByteArray(byte[] src, byte[] dest) {
        // The result holds src followed by dest; for example {1,2} and {3} give {1,2,3}.
        byte[] temp = new byte[src.length + dest.length];
        System.arraycopy(src, 0, temp, 0, src.length);
        System.arraycopy(dest, 0, temp, src.length, dest.length);
        return temp;
    }

    public static byte[] intToByteArray(int i) {
        byte[] result = new byte[4];
        // Least significant byte first: 0x12345678 gives 0x78, 0x56, 0x34, 0x12.
        result[0] = (byte)(i & 0xff);
        result[1] = (byte)((i>>8)&0xff);
        result[2] = (byte)((i>>16)&0xff);
        result[3] = (byte)((i>>24)&0xff);
        return result;
    }

    public static byte[] shortToByteArray(int s) {
        byte[] result = new byte[2];
        // Keeps only the low 16 bits, low byte first: 0x1234 gives 0x34, 0x12.
        result[0] = (byte)(s & 0xff);
        result[1] = (byte)((s>>8)&0xff);
        return result;
    }

    public static byte[] intToOneByteArray(int i) {
        byte[] result = new byte[1];
        // Keeps the low 8 bits: 0x1FF gives 0xFF.
        result[0] = (byte)(i & 0xff);
        return result;
    }
}
