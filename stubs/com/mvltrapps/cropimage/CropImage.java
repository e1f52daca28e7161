/*
 * Stand-in for the app maker's crop library, which no registry here serves. It shows the largest
 * centred aspectX:aspectY part of the picture at image-path, with Crop (android.R.id.button1) and
 * Cancel (android.R.id.button2). Crop writes that part back to image-path and returns RESULT_OK with
 * the path as "image-path"; Cancel or back returns RESULT_CANCELED.
 */
package com.mvltrapps.cropimage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.FileOutputStream;

public class CropImage extends Activity {
	private String path;
	private Bitmap cropped;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		path = getIntent().getStringExtra("image-path");
		int aspectX = getIntent().getIntExtra("aspectX", 1);
		int aspectY = getIntent().getIntExtra("aspectY", 1);
		Bitmap picture = BitmapFactory.decodeFile(path);
		int width = Math.min(picture.getWidth(), picture.getHeight() * aspectX / aspectY);
		int height = width * aspectY / aspectX;
		cropped = Bitmap.createBitmap(picture, (picture.getWidth() - width) / 2, (picture.getHeight() - height) / 2, width, height);

		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout buttons = new LinearLayout(this);
		layout.addView(buttons);
		buttons.addView(button(android.R.id.button1, "Crop"));
		buttons.addView(button(android.R.id.button2, "Cancel"));
		ImageView imageView = new ImageView(this);
		imageView.setImageBitmap(cropped);
		layout.addView(imageView);
		setContentView(layout);
	}

	private Button button(int id, String text) {
		Button button = new Button(this);
		button.setId(id);
		button.setText(text);
		button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (v.getId() == android.R.id.button1) {
					crop();
				}
				finish();
			}
		});
		return button;
	}

	private void crop() {
		try {
			FileOutputStream out = new FileOutputStream(path);
			cropped.compress(Bitmap.CompressFormat.JPEG, 95, out);
			out.close();
			setResult(RESULT_OK, new Intent().putExtra("image-path", path));
		} catch (Exception e) {
		}
	}
}
