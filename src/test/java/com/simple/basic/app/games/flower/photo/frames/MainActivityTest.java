/*
 * Drives the start screen in Robolectric. The test clicks the gallery button, hands a picked image
 * back as the result, and runs the crop screen. It then checks the intent for the edit screen and
 * the bitmap left in FrameState. A second case checks that a cancelled pick starts nothing
 * further.
 */
package com.simple.basic.app.games.flower.photo.frames;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {
	@Test
	public void galleryPickIsCroppedAndOpensTheEditScreen() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.gallery).performClick();
		ShadowActivity shadow = shadowOf(main);
		IntentForResult pick = shadow.getNextStartedActivityForResult();
		assertEquals(1, pick.requestCode);
		File picked = File.createTempFile("picked", ".png");
		SecondActivityTest.writeImage(picked, 160, 240);
		// A 160 by 240 white PNG comes back as the pick. The crop keeps its largest centred
		// square, so 160 by 160 is expected below.
		shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		SecondActivityTest.crop(main, shadow.getNextStartedActivityForResult());
		Intent edit = shadow.getNextStartedActivity();
		assertEquals(SecondActivity.class.getName(), edit.getComponent().getClassName());
		assertEquals(160, FrameState.photo.getWidth());
		assertEquals(160, FrameState.photo.getHeight());
		// The bottom-right pixel is still white, which shows the cropped file itself was decoded.
		assertEquals(android.graphics.Color.WHITE, FrameState.photo.getPixel(159, 159));
		assertFalse(Robolectric.buildActivity(SecondActivity.class, edit).setup().get().isFinishing());
	}

	@Test
	public void cancelledPickOpensNothing() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.gallery).performClick();
		ShadowActivity shadow = shadowOf(main);
		// RESULT_CANCELED makes onActivityResult return before any crop or edit screen is started.
		shadow.receiveResult(shadow.getNextStartedActivity(), Activity.RESULT_CANCELED, null);
		assertNull(shadow.getNextStartedActivity());
	}
}
