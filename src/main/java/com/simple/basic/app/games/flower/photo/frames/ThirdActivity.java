/*
 * Shows the collage under a status line and writes it once, during onCreate, as a full-quality PNG
 * into the app's external pictures directory.
 */
package com.simple.basic.app.games.flower.photo.frames;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The saved result: shows FrameState.collageBitmap and writes it as a new PNG file into the app's
 * pictures folder, showing where it went.
 */
public class ThirdActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView pathView = new TextView(this);
		ImageView imageView = new ImageView(this);
		imageView.setImageBitmap(FrameState.collageBitmap);
		layout.addView(pathView);
		layout.addView(imageView);
		setContentView(layout);
		try {
			File folder = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
			folder.mkdirs();
			// createTempFile inserts a unique part between prefix and suffix, so each visit makes
			// a new file instead of overwriting the last one.
			File savedFile = File.createTempFile("frame_", ".png", folder);
			FileOutputStream out = new FileOutputStream(savedFile);
			FrameState.collageBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			pathView.setText("Saved to " + savedFile.getPath());
		} catch (Exception e) {
			pathView.setText("Not saved: " + e.getMessage());
		}
	}
}
