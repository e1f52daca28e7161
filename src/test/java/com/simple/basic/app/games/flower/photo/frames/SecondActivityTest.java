/*
 * Tests the edit screen by opening it with a blank bitmap in FrameState.photo, clicking its
 * buttons, and checking the changed views and shared state. ShadowDialog gives access to the
 * dialogs the clicks open. Helpers write white images and run the crop screen, so the change-photo
 * cases go through the same gallery, camera and crop chain as the start screen. FrameState fields
 * are static and outlive each test, so reset clears them first.
 */
package com.simple.basic.app.games.flower.photo.frames;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mvltrapps.cropimage.CropImage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SecondActivityTest {
	private SecondActivity activity;

	@Before
	public void reset() {
		// A photo left over from an earlier test would let finishesWithoutPhoto open the screen
		// normally.
		FrameState.photo = null;
		FrameState.selectedFrame = 0;
	}

	/** Opens the edit screen as the start screen does, once it has set photoFile and the photo. */
	private void open(int width, int height) {
		// Setting up the start screen first gives MainActivity.photoFile a value before the edit
		// screen opens.
		Robolectric.buildActivity(MainActivity.class).setup();
		FrameState.photo = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		activity = Robolectric.buildActivity(SecondActivity.class).setup().get();
		// Runs the work posted during setup, so layout has finished before assertions read sizes
		// or drawables.
		shadowOf(getMainLooper()).idle();
	}

	private Dialog click(int buttonId) {
		activity.findViewById(buttonId).performClick();
		shadowOf(getMainLooper()).idle();
		// The latest dialog is the one this click opened, so callers can look up its views
		// directly.
		return ShadowDialog.getLatestDialog();
	}

	private TextView label() {
		return (TextView) ((RelativeLayout) activity.findViewById(R.id.textrellayout)).getChildAt(0);
	}

	private static Bitmap bitmap(Drawable drawable) {
		return ((BitmapDrawable) drawable).getBitmap();
	}

	private boolean showsResource(Drawable drawable, int resource) {
		// sameAs compares size, config and pixels, so a frame is matched by its content rather
		// than by drawable identity.
		return bitmap(drawable).sameAs(BitmapFactory.decodeResource(activity.getResources(), resource));
	}

	/**
	 * Package-private so MainActivityTest can write pick files too; an all-white image lets a
	 * decoded pixel be checked by colour.
	 */
	static void writeImage(File file, int width, int height) throws Exception {
		Bitmap image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		image.eraseColor(Color.WHITE);
		FileOutputStream out = new FileOutputStream(file);
		image.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}

	/** Runs the crop screen for the given request, presses Crop, and hands its result back. */
	static void crop(Activity from, IntentForResult request) {
		assertEquals(3, request.requestCode);
		CropImage crop = Robolectric.buildActivity(CropImage.class, request.intent).setup().get();
		crop.findViewById(android.R.id.button1).performClick();
		// Delivers the crop screen's own result code and intent back to the requester, as the
		// system does after finish.
		shadowOf(from).receiveResult(request.intent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
	}

	private void assertPhotoShown(int width, int height) {
		assertEquals(width, FrameState.photo.getWidth());
		assertEquals(height, FrameState.photo.getHeight());
		// assertSame requires the photo view to show the shared bitmap object itself.
		assertSame(FrameState.photo, bitmap(((ImageView) activity.findViewById(R.id.photo)).getDrawable()));
		Bitmap border = bitmap(SecondActivity.borderView.getDrawable());
		// The border bitmap must have exactly the photo's size and be visible.
		assertEquals(width, border.getWidth());
		assertEquals(height, border.getHeight());
		assertEquals(View.VISIBLE, SecondActivity.borderView.getVisibility());
	}

	@Test
	public void showsPhotoWithBorderAndFrame() {
		open(200, 120);
		assertPhotoShown(200, 120);
		assertTrue(showsResource(activity.findViewById(R.id.frame).getBackground(), FrameState.frameResources[0]));
	}

	@Test
	public void finishesWithoutPhoto() {
		// open() is not called, so FrameState.photo is null from reset, and the screen is expected
		// to finish at once.
		assertTrue(Robolectric.buildActivity(SecondActivity.class).setup().get().isFinishing());
	}

	@Test
	public void changeFrameListsEveryFrameAndSetsTheTappedOne() {
		open(200, 120);
		Dialog dialog = click(R.id.changeframe);
		GridView grid = dialog.findViewById(R.id.gridview);
		assertEquals(FrameState.frameResources.length, grid.getAdapter().getCount());
		View item = null;
		for (int i = 0; i < FrameState.frameResources.length; i++) {
			item = grid.getAdapter().getView(i, null, grid);
			assertTrue(showsResource(((ImageView) item.findViewById(R.id.image)).getDrawable(), FrameState.frameResources[i]));
		}
		// After the loop, item is the last frame's cell. Clicking it must select index length - 1,
		// make that frame the background and close the dialog.
		item.performClick();
		int last = FrameState.frameResources.length - 1;
		assertEquals(last, FrameState.selectedFrame);
		assertTrue(showsResource(activity.findViewById(R.id.frame).getBackground(), FrameState.frameResources[last]));
		assertFalse(dialog.isShowing());
	}

	@Test
	public void changePhotoFromGalleryCropsAndShowsIt() throws Exception {
		open(200, 120);
		click(R.id.changephoto).findViewById(R.id.gallery).performClick();
		IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		File picked = File.createTempFile("picked", ".png");
		// A 300 by 180 pick is cropped to its centred 180 by 180 square, the size asserted below.
		writeImage(picked, 300, 180);
		shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		crop(activity, shadowOf(activity).getNextStartedActivityForResult());
		assertPhotoShown(180, 180);
		assertEquals(Color.WHITE, FrameState.photo.getPixel(179, 179));
	}

	@Test
	public void changePhotoFromCameraCropsAndShowsIt_andACropWithoutPathKeepsTheOldPhoto() throws Exception {
		open(200, 120);
		click(R.id.changephoto).findViewById(R.id.camera).performClick();
		IntentForResult capture = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
		Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// Plays the camera app's part by writing a 120 by 160 image to the EXTRA_OUTPUT file; the
		// crop later makes it 120 by 120.
		writeImage(new File(output.getPath()), 120, 160);
		shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK, null);
		IntentForResult cropRequest = shadowOf(activity).getNextStartedActivityForResult();
		Bitmap before = FrameState.photo;
		// A crop result with no image-path must leave the shown photo unchanged. The same request
		// is then completed through the real crop screen.
		shadowOf(activity).receiveResult(cropRequest.intent, Activity.RESULT_OK, new Intent());
		assertSame(before, FrameState.photo);
		crop(activity, cropRequest);
		assertPhotoShown(120, 120);
	}

	@Test
	public void textDialogIsPrefilledAndSavesTheTrimmedText() {
		open(200, 120);
		Dialog dialog = click(R.id.addtext);
		EditText input = dialog.findViewById(R.id.yourtext);
		// The input starts with this default text. After a save, reopening the dialog must show
		// the saved text.
		assertEquals("Demo Studio", input.getText().toString());
		// The surrounding spaces check trimming: both the label and the reopened input must read
		// Roses without them.
		input.setText("  Roses  ");
		dialog.findViewById(R.id.textsave).performClick();
		assertEquals("Roses", label().getText().toString());
		assertFalse(dialog.isShowing());
		assertEquals("Roses", ((EditText) click(R.id.addtext).findViewById(R.id.yourtext)).getText().toString());
	}

	@Test
	public void fontListShowsTheSystemFontsAndAPickSetsTheTypeface() throws Exception {
		open(200, 120);
		click(R.id.addtext).findViewById(R.id.textfont).performClick();
		ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.fontslist);
		// The expected names come from listing the same directory, and at least two are needed so
		// that row 1 exists to compare and click.
		String[] names = new File("/system/fonts").list();
		assertTrue(names.length > 1);
		assertEquals(names.length, list.getAdapter().getCount());
		TextView row = (TextView) list.getAdapter().getView(1, null, list);
		assertEquals(names[1], row.getText().toString());
		list.performItemClick(row, 1, 1);
		// The clicked row's Typeface object itself, not an equal one, must be applied to the
		// label.
		assertSame(row.getTypeface(), label().getTypeface());
		// A font that fails to load ends the loading loop; the list then offers only those that loaded.
		Field loaded = SecondActivity.class.getDeclaredField("typefaces");
		// Reflection reaches the private list. Keeping only its first entry has the same effect as
		// every later font failing to load.
		loaded.setAccessible(true);
		((List<?>) loaded.get(activity)).subList(1, names.length).clear();
		click(R.id.addtext).findViewById(R.id.textfont).performClick();
		shadowOf(getMainLooper()).idle();
		assertEquals(1, ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.fontslist)).getCount());
	}

	@Test
	public void sizeListOffersSeventeenSizesAndAPickSetsTheSize() {
		open(200, 120);
		click(R.id.addtext).findViewById(R.id.textsize).performClick();
		ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.fontslist);
		// Row 16 is the last of the seventeen and reads 90; clicking it must make the label's
		// getTextSize return 90.
		assertEquals(17, list.getAdapter().getCount());
		TextView row = (TextView) list.getAdapter().getView(16, null, list);
		assertEquals("90", row.getText().toString());
		list.performItemClick(row, 16, 16);
		assertEquals(90f, label().getTextSize(), 0.01f);
	}

	@Test
	public void colourPickColoursInputAndLabel_cancelLeavesThem() {
		open(200, 120);
		Dialog textDialog = click(R.id.addtext);
		TextView input = textDialog.findViewById(R.id.yourtext);
		textDialog.findViewById(R.id.textcolor).performClick();
		// Cancelling the picker must leave both the input and the label red, the colour they are
		// expected to start with.
		ShadowDialog.getLatestDialog().findViewById(android.R.id.button2).performClick();
		assertEquals(Color.RED, input.getCurrentTextColor());
		assertEquals(Color.RED, label().getCurrentTextColor());
		textDialog.findViewById(R.id.textcolor).performClick();
		Dialog picker = ShadowDialog.getLatestDialog();
		// Swatch tags are boxed Integers, and findViewWithTag matches with equals. The blue swatch
		// is found this way, and clicking it must recolour both views and close the picker.
		picker.getWindow().getDecorView().findViewWithTag(Color.BLUE).performClick();
		assertEquals(Color.BLUE, input.getCurrentTextColor());
		assertEquals(Color.BLUE, label().getCurrentTextColor());
		assertFalse(picker.isShowing());
	}

	/**
	 * Builds an event from x,y pairs, one pointer per pair, with ids counting from 0; a trailing
	 * odd value is dropped because count rounds down.
	 */
	private static MotionEvent touch(int action, float... xy) {
		int count = xy.length / 2;
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
		for (int i = 0; i < count; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		// The two 1s are the x and y precision. Meta state, button state, device, edge flags,
		// source and flags are all zero.
		return MotionEvent.obtain(0, 0, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	@Test
	public void dragMovesTheLabel() {
		open(200, 120);
		TextView label = label();
		label.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 250, 260));
		label.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 300, 240));
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) label.getLayoutParams();
		// A move of +50 across and -20 down from the down point must leave left and top margins of
		// 250 and 180.
		assertEquals(250, params.leftMargin);
		assertEquals(180, params.topMargin);
	}

	@Test
	public void dragAndPinchMoveAndScaleThePhotoAndBorderTogether() {
		open(200, 120);
		View photo = activity.findViewById(R.id.photo);
		photo.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 100));
		photo.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 130, 90));
		// The pointer index 1 is shifted into the action bits, so this is the second finger
		// landing at 230,90 while the first stays at 130,90.
		photo.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 130, 90, 230, 90));
		photo.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 80, 90, 280, 90));
		for (View view : new View[] {photo, SecondActivity.borderView}) {
			// The drag from 100,100 to 130,90 gives translation (+30, -10). The fingers start 100
			// apart and spread to 200, so the scale is 1 × 200 / 100 = 2 with translation
			// unchanged. The photo and the border must end up identical.
			assertEquals(30f, view.getTranslationX(), 0.01f);
			assertEquals(-10f, view.getTranslationY(), 0.01f);
			assertEquals(2f, view.getScaleX(), 0.01f);
			assertEquals(2f, view.getScaleY(), 0.01f);
		}
	}

	@Test
	public void saveCapturesTheFrameAndThirdActivityShowsAndWritesIt() {
		open(200, 120);
		activity.findViewById(R.id.save).performClick();
		// Save is expected to render totalframe1 into FrameState.collageBitmap at that view's
		// size. The corner pixel matching the first frame's art shows the frame is drawn into the
		// capture.
		Bitmap capture = FrameState.collageBitmap;
		View frame = activity.findViewById(R.id.totalframe1);
		assertEquals(frame.getWidth(), capture.getWidth());
		assertEquals(frame.getHeight(), capture.getHeight());
		Bitmap frameArt = BitmapFactory.decodeResource(activity.getResources(), FrameState.frameResources[0]);
		assertEquals(frameArt.getPixel(0, 0), capture.getPixel(0, 0));

		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(ThirdActivity.class.getName(), next.getComponent().getClassName());
		ThirdActivity third = Robolectric.buildActivity(ThirdActivity.class, next).setup().get();
		// Exactly one file in the pictures directory shows ThirdActivity wrote once during
		// creation; decoding it must give the capture's dimensions.
		File[] saved = third.getExternalFilesDir(Environment.DIRECTORY_PICTURES).listFiles();
		assertEquals(1, saved.length);
		Bitmap written = BitmapFactory.decodeFile(saved[0].getPath());
		assertEquals(capture.getWidth(), written.getWidth());
		assertEquals(capture.getHeight(), written.getHeight());
	}
}
