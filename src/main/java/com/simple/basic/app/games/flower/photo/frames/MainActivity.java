package com.simple.basic.app.games.flower.photo.frames;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.View.OnClickListener;

import com.mvltrapps.cropimage.CropImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * The start screen: gets a photo from the camera or the gallery, has it cropped, and opens
 * SecondActivity with it. Request codes: 1 is gallery, 2 is camera and 3 is crop.
 */
public class MainActivity extends Activity {
	/** The pixel width of one frame thumbnail in the change-frame grid (two columns). */
	public static int thumbWidth;
	/** The one working photo: the camera writes it, a gallery pick is copied into it, and the crop screen reads and writes it. */
	public static File photoFile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photodialog);
		thumbWidth = getResources().getDisplayMetrics().widthPixels / 3;
		File folder = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ? getExternalFilesDir(null) : getFilesDir();
		photoFile = new File(folder, "photo.jpg");
		findViewById(R.id.camera).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
				startActivityForResult(intent, 2);
			}
		});
		findViewById(R.id.gallery).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(Intent.ACTION_PICK).setType("image/*"), 1);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK) {
			return;
		}
		try {
			if (requestCode == 1) {
				InputStream inputStream = getContentResolver().openInputStream(data.getData());
				FileOutputStream fileOutputStream = new FileOutputStream(photoFile);
				FrameState.copy(inputStream, fileOutputStream);
				fileOutputStream.close();
				inputStream.close();
			}
			if (requestCode == 1 || requestCode == 2) {
				Intent crop = new Intent(this, CropImage.class);
				crop.putExtra("image-path", photoFile.getPath());
				crop.putExtra("scale", true);
				crop.putExtra("aspectX", 1);
				crop.putExtra("aspectY", 1);
				startActivityForResult(crop, 3);
			} else if (requestCode == 3 && data.getStringExtra("image-path") != null) {
				FrameState.photo = BitmapFactory.decodeFile(photoFile.getAbsolutePath());
				startActivity(new Intent(this, SecondActivity.class));
			}
		} catch (Exception e) {
		}
	}
}
