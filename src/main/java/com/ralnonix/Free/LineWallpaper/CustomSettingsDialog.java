/*
 * Modal picker for one integer setting: the owner sets the type, then the range, then the start
 * value, and reads currentValue after the dialog is dismissed. The seek bar runs from 0 to max
 * minus min, and each shown or stored value is progress plus minvalue. Ok keeps the bar's value,
 * while Cancel or any close without a button restores the start value.
 */
package com.ralnonix.Free.LineWallpaper;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

public class CustomSettingsDialog extends Dialog implements 
SeekBar.OnSeekBarChangeListener, android.view.View.OnClickListener{
	
	/**
	 * These numbers double as the owning activity's dialog ids, so they must stay distinct from
	 * its other dialog ids.
	 */
	class DialogType
	{
		final static int dialog_Trails_ID = 1;
		final static int dialog_Lines_ID = 2;
		final static int dialog_Line_Width_ID = 3;
		final static int dialog_Render_Wait_ID = 4;
	}
	//class variables
	TextView TextView;
	SeekBar ValueBar;
	Button OkButton;
	Button CancelButton;
	int type = 0;
	/**
	 * Result the owner reads after dismissal; initvalue is what it falls back to when the user
	 * backs out.
	 */
	int currentValue = 0;
	int initvalue = 0;
	int minvalue = 1;
	boolean buttonPressed = false; //used to see whether use cancelled or pressed ok
	
	public CustomSettingsDialog(Context ViewContext)
	{
		super(ViewContext);
		this.setContentView(R.layout.settings_dialog);
		// The context must be an Activity or this cast throws.
		this.setOwnerActivity((Activity) ViewContext);
		
		TextView = (TextView) this.findViewById(R.id.DialogSettingText);
		ValueBar = (SeekBar) this.findViewById(R.id.DialogSettingBar);
		ValueBar.setOnSeekBarChangeListener(this);
		OkButton = (Button) this.findViewById(R.id.DialogSettingOkButton);
		OkButton.setOnClickListener(this);
		CancelButton = (Button) this.findViewById(R.id.DialogSettingCancelButton);
		CancelButton.setOnClickListener(this);
	}
	
	public void setDialogType(int type)
	{
		this.type = type;
		// Rebuilds the label for the new type from the bar's current progress.
		this.onProgressChanged(ValueBar, ValueBar.getProgress(), false);		
	}
	
	public void setValue(int val)
	{
		// Needs setConstraints first: with min 10 and val 30, progress becomes 20.
		ValueBar.setProgress(val - minvalue);
		this.initvalue = val;
	}
	
	public void setConstraints(int min, int max)
	{
		this.minvalue = min;
		// A range of 10 to 100 gives a bar max of 90.
		ValueBar.setMax(max - minvalue);
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) 
	{
		switch (this.type)
		{
		case DialogType.dialog_Trails_ID:
			TextView.setText("Number of Line Trails: " + (this.minvalue + progress));
			break;
		case DialogType.dialog_Lines_ID:
			TextView.setText("Number of Lines: " + (this.minvalue + progress));
			break;
		case DialogType.dialog_Line_Width_ID:
			// Width values are tenths: min 10 plus progress 20 shows 3.0.
			TextView.setText("Line Width: " + ((this.minvalue + progress)/10.0f));
			break;
		case DialogType.dialog_Render_Wait_ID:
			TextView.setText("Delay : " + (this.minvalue + progress) + " milliseconds");
			break;
		default:
			TextView.setText("Dialog Type Not Set! " + (this.minvalue + progress));
			
		}
		
		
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
		if (v == OkButton)
		{
			currentValue = ValueBar.getProgress() + minvalue;
		}
		
		if (v == CancelButton)
			currentValue = initvalue;
		
		buttonPressed = true;
		this.dismiss();
	}
	
	@Override
	public void onStop()
	{
		if (buttonPressed == false)
		{
			currentValue = initvalue;
		}
		// Cleared so the next show starts out as not confirmed.
		buttonPressed = false; //reset for the next time the dialog is shown
	}

}
