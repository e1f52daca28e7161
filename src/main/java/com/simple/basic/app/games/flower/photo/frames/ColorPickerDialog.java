/*
 * Builds a dialog in code with no title: one row of equal-width colour swatches above a Cancel
 * button. The constructor puts the caller's colour first, then each palette colour that differs
 * from it, so no colour appears twice. A swatch click reports its colour and dismisses the dialog.
 * Cancel and back both go through the dialog's cancel path, which the cancel listener turns into
 * ColorListener.onCancel.
 */
package com.simple.basic.app.games.flower.photo.frames;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * A dialog of colour swatches, the given colour first. Choosing one calls onColorSelected and
 * closes the dialog; Cancel, or backing out, calls onCancel. Each swatch is tagged with its colour.
 */
public class ColorPickerDialog extends Dialog {
	public interface ColorListener {
		void onCancel(ColorPickerDialog dialog);

		void onColorSelected(ColorPickerDialog dialog, int color);
	}

	private static final int[] PALETTE = {Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN,
			Color.BLUE, Color.MAGENTA, Color.WHITE, Color.GRAY, Color.BLACK};

	public ColorPickerDialog(Context context, int color, final ColorListener listener) {
		super(context);
		// Window features must be requested before setContentView, so this call has to stay ahead
		// of the layout being set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout swatches = new LinearLayout(context);
		layout.addView(swatches);
		// Converts 32 dp to pixels; at density 2.0 each swatch is 64 px tall.
		int size = (int) (32 * context.getResources().getDisplayMetrics().density);
		addSwatch(swatches, color, size, listener);
		for (int paletteColor : PALETTE) {
			if (paletteColor != color) {
				addSwatch(swatches, paletteColor, size, listener);
			}
		}
		Button cancelButton = new Button(context);
		// The standard negative-button id lets Cancel be found without a custom resource id.
		cancelButton.setId(android.R.id.button2);
		cancelButton.setText(android.R.string.cancel);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cancel();
			}
		});
		layout.addView(cancelButton);
		setContentView(layout);
		setOnCancelListener(new OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				listener.onCancel(ColorPickerDialog.this);
			}
		});
	}

	private void addSwatch(LinearLayout swatches, final int color, int size, final ColorListener listener) {
		View swatch = new View(getContext());
		swatch.setBackgroundColor(color);
		swatch.setTag(color);
		swatch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onColorSelected(ColorPickerDialog.this, color);
				dismiss();
			}
		});
		// Width 0 with weight 1 shares the row equally: ten swatches when the given colour is
		// outside the palette, nine when it is one of them.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, size, 1);
		params.setMargins(2, 2, 2, 2);
		swatches.addView(swatch, params);
	}
}
