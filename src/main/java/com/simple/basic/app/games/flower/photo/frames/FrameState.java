package com.simple.basic.app.games.flower.photo.frames;

import android.graphics.Bitmap;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * State shared by the screens: the photo being framed, the frames to choose from, the chosen one
 * and the saved result.
 */
public class FrameState {
	public static Bitmap photo;
	public static Bitmap collageBitmap;
	public static int[] frameResources = {R.drawable.frame1, R.drawable.frame2, R.drawable.frame3};
	public static int selectedFrame = 0;

	/** Copies every byte of in to out; neither stream is closed. */
	public static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[8192];
		int count;
		while ((count = in.read(buffer)) != -1) {
			out.write(buffer, 0, count);
		}
	}
}
