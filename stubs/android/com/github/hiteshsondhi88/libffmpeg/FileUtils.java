// Stand-in for libffmpeg's file utilities, which MainActivity uses to find and check the downloaded
// ffmpeg binary.
package com.github.hiteshsondhi88.libffmpeg;

import android.content.Context;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class FileUtils {

    // Path of the ffmpeg binary in the app's files folder.
    public static String getFFmpeg(Context context) {
        return context.getFilesDir() + "/ffmpeg";
    }

    // Lowercase hex SHA-1 of the file, or null when it cannot be read.
    public static String SHA1(String path) {
        if (path == null) {
            return null;
        }
        try (InputStream in = new FileInputStream(path)) {
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            byte[] buffer = new byte[8192];
            int size;
            while ((size = in.read(buffer)) != -1) {
                digest.update(buffer, 0, size);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (IOException | NoSuchAlgorithmException e) {
            return null;
        }
    }
}
