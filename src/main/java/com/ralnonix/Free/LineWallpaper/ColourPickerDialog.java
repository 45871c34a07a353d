/*
 * Shows a dialog whose three seek bars set the red, green and blue parts of an opaque colour. Any
 * slider change rebuilds the colour from all three bars, writes their values to the labels and
 * paints the preview. Ok passes the last built colour to the listener given at construction, while
 * any click closes the dialog. colourIndex is only stored and read back for the caller, and the
 * dialog itself never uses it.
 */
package com.ralnonix.Free.LineWallpaper;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

//Picks an opaque colour with red, green and blue sliders and hands it to the listener on Ok
public class ColourPickerDialog extends Dialog implements 
SeekBar.OnSeekBarChangeListener, android.view.View.OnClickListener{
	
	public interface OnColorChangedListener
	{
		void colorChanged(int colour);
	}
	//class variables
	OnColorChangedListener listener;
	View Preview;
	TextView RText;
	TextView GText;
	TextView BText;
	SeekBar RSlider;
	SeekBar GSlider;
	SeekBar BSlider;
	Button OkButton;
	Button CancelButton;
	int currentColour;
	int colourIndex = 0; //which stored colour the activity changes, 0 is background
	
	public ColourPickerDialog(Context ViewContext, OnColorChangedListener listener, int colour)
	{
		super(ViewContext);
		this.setContentView(R.layout.colour_dialog);
		this.listener = listener;
		
		Preview = this.findViewById(R.id.colour_dialog_preview);
		RText = (TextView) this.findViewById(R.id.colour_dialog_r_text);
		GText = (TextView) this.findViewById(R.id.colour_dialog_g_text);
		BText = (TextView) this.findViewById(R.id.colour_dialog_b_text);
		RSlider = (SeekBar) this.findViewById(R.id.colour_dialog_rslider);
		// The starting colour is split into channels, so its alpha is lost: the colour is always
		// rebuilt with Color.rgb, which is opaque.
		RSlider.setProgress(Color.red(colour));
		RSlider.setOnSeekBarChangeListener(this);
		GSlider = (SeekBar) this.findViewById(R.id.colour_dialog_gslider);
		GSlider.setProgress(Color.green(colour));
		GSlider.setOnSeekBarChangeListener(this);
		BSlider = (SeekBar) this.findViewById(R.id.colour_dialog_bslider);
		BSlider.setProgress(Color.blue(colour));
		BSlider.setOnSeekBarChangeListener(this);
		OkButton = (Button) this.findViewById(R.id.DialogColourOkButton);
		OkButton.setOnClickListener(this);
		CancelButton = (Button) this.findViewById(R.id.DialogColourCancelButton);
		CancelButton.setOnClickListener(this);
		// The bars get their progress before their listener is set, so no callback has run yet.
		// This call is made by hand so the labels, preview and currentColour match the starting
		// colour before the user touches anything. Which bar is passed does not matter, because
		// all three are read.
		this.onProgressChanged(RSlider, RSlider.getProgress(), false);
	}
	
	public void setColourIndex(int index)
	{
		this.colourIndex = index;
	}
	
	public int getColourIndex()
	{
		return colourIndex;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) 
	{
		RText.setText("Red: " + RSlider.getProgress());
		GText.setText("Green: " + GSlider.getProgress());
		BText.setText("Blue: " + BSlider.getProgress());
		currentColour = Color.rgb(RSlider.getProgress(), GSlider.getProgress(), BSlider.getProgress());
		Preview.setBackgroundColor(currentColour);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) 
	{
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) 
	{
	}

	@Override
	public void onClick(View v) 
	{
		// Only Ok reports the colour; Cancel or any other view just dismisses.
		if (v == OkButton)
			listener.colorChanged(currentColour);
		
		this.dismiss();
	}
}
