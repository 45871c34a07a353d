/*
 * Settings screen for the line wallpaper, storing every value through a WallpaperSettings wrapper
 * over the same LineWallpaperPrefs file the wallpaper engine hands to its renderer. Each button
 * click maps to a dialog id and shows that dialog. The four numeric settings share one
 * CustomSettingsDialog whose type and result are read back in onDismiss, while the background and
 * line colours share one ColourPickerDialog whose index, chosen at click time, routes the result
 * in colorChanged. Colours stay packed integers, and a setting is written only when it differs
 * from the stored one.
 */
package com.ralnonix.Free.LineWallpaper;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.SeekBar;

//Settings activity for the wallpaper, all colours are handled as integers
public class LineWallpaperSettingsView extends Activity
implements SeekBar.OnSeekBarChangeListener, View.OnClickListener, DialogInterface.OnDismissListener,
ColourPickerDialog.OnColorChangedListener{

	//Const variables, used for id's
	final static int colourSelect_Dialog_ID = 7;
	/**
	 * Ids are matched in onCreateDialog, so these two must differ from each other and from the
	 * settings dialog types 1 to 4.
	 */
	final static int full_Version_Dialog_ID = 119;
	/**
	 * One instance serves all four numeric settings; its type field tells onDismiss which setting
	 * to write.
	 */
	CustomSettingsDialog settingsDialog;
	/**
	 * One instance serves every colour; setColourIndex picks the target before it is shown.
	 */
	ColourPickerDialog colourDialog;
	WallpaperSettings wps; //handle all access to file
	AlertDialog fullVersionDialog;
	/**
	 * Slot i holds the button for line i + 1, whose colour index is i + 1.
	 */
	Button[] colourButtonsList = new Button[10];
	

	@Override
	protected void onCreate(Bundle icicle) 
	{
			
		super.onCreate(icicle);
		// Value and mask are the same flag, so only that window flag changes.
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM, 
				WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		
		// Same file name the wallpaper engine opens, so values saved here reach the renderer.
		SharedPreferences currentsettings = getSharedPreferences(
				"LineWallpaperPrefs", Context.MODE_PRIVATE);
		
		wps = new WallpaperSettings(currentsettings);
		
		Button setButton;
		setContentView(R.layout.main);
		
		colourButtonsList[0] = (Button) this.findViewById(R.id.Line1ColButton);
		colourButtonsList[1] = (Button) this.findViewById(R.id.Line2ColButton);
		colourButtonsList[2] = (Button) this.findViewById(R.id.Line3ColButton);
		colourButtonsList[3] = (Button) this.findViewById(R.id.Line4ColButton);
		colourButtonsList[4] = (Button) this.findViewById(R.id.Line5ColButton);
		colourButtonsList[5] = (Button) this.findViewById(R.id.Line6ColButton);
		colourButtonsList[6] = (Button) this.findViewById(R.id.Line7ColButton);
		colourButtonsList[7] = (Button) this.findViewById(R.id.Line8ColButton);
		colourButtonsList[8] = (Button) this.findViewById(R.id.Line9ColButton);
		colourButtonsList[9] = (Button) this.findViewById(R.id.Line10ColButton);
		
		// findViewById gives null for an id the layout lacks, so those slots are skipped. With 3
		// lines, slots 0 to 2 are visible and 3 to 9 gone.
		for (int i = 0; i < colourButtonsList.length; i++)
		{
			if (colourButtonsList[i] != null)
			{
				if (i < wps.getNum_Lines())
				{
					colourButtonsList[i].setVisibility(View.VISIBLE);
				}
				else
				{
					colourButtonsList[i].setVisibility(View.GONE);
				}
				// Hidden buttons get the listener too, so they work as soon as a larger line count
				// shows them.
				colourButtonsList[i].setOnClickListener(this);
			}
		}
		
		setButton = (Button) this.findViewById(R.id.NumLinesButton);
		setButton.setOnClickListener(this);
		setButton = (Button) this.findViewById(R.id.NumTrailsButton);
		setButton.setOnClickListener(this);
		setButton = (Button) this.findViewById(R.id.LineWidthButton);
		setButton.setOnClickListener(this);
		setButton = (Button) this.findViewById(R.id.RenderWaitButton);
		setButton.setOnClickListener(this);
		
		setButton = (Button) this.findViewById(R.id.FullVersionButton);
		setButton.setOnClickListener(this);
		
		settingsDialog = new CustomSettingsDialog(this); //initialise invisible dialog
		// Every close of the numeric dialog, by button or otherwise, runs onDismiss here.
		settingsDialog.setOnDismissListener(this);
		
		// Green is only the picker's starting colour; picked colours come back through
		// colorChanged on this activity.
		colourDialog = new ColourPickerDialog(this, this, Color.GREEN);
		
		//Show the welcome dialog.
		showDialog(full_Version_Dialog_ID);
	}

	@Override
	protected void onResume() {
		super.onResume();
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	// For SeekBar listeners (no longer used)
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {	
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}

	//Dialog prepare stuff, used to transform dialogs between any state
	protected void onPrepareDialog(int id, Dialog dialog)
	{
		// Each case sets the type, then the range, then the value, since setValue subtracts the
		// minimum that setConstraints stores.
		switch (id)
		{
		case CustomSettingsDialog.DialogType.dialog_Trails_ID:
			settingsDialog.setDialogType(id);
			settingsDialog.setTitle("Set the Number of Line Trails:");
			settingsDialog.setConstraints(1, 30);
			settingsDialog.setValue(wps.getNum_Trails());
			break;
		case CustomSettingsDialog.DialogType.dialog_Lines_ID:
			settingsDialog.setDialogType(id);
			settingsDialog.setTitle("Set the Number of Lines:");
			settingsDialog.setConstraints(1, 3);
			settingsDialog.setValue(wps.getNum_Lines());
			break;
		case CustomSettingsDialog.DialogType.dialog_Line_Width_ID:
			settingsDialog.setDialogType(id);
			settingsDialog.setTitle("Set the Line Width:");
			settingsDialog.setConstraints(10, 100);
			// Width is stored as a float but edited in tenths: 2.5 becomes 25, and onDismiss
			// divides it back by 10.
			settingsDialog.setValue((int)(wps.getLine_Width() * 10));
			break;
		case CustomSettingsDialog.DialogType.dialog_Render_Wait_ID:
			settingsDialog.setDialogType(id);
			settingsDialog.setTitle("Set the Delay Between Draw Passes:");
			settingsDialog.setConstraints(1, 30);
			settingsDialog.setValue(wps.getrender_Delay());
			break;
		// The colour and full version dialogs need no preparation here.
		default:
			break;
		}
	}
	
	/**
	 * Android creates each dialog id only once and caches it. onClick removes the cached id before
	 * each show, so every show comes here and then passes through onPrepareDialog.
	 */
	protected Dialog onCreateDialog(int id)
	{
		Dialog dialog;
		AlertDialog.Builder builder;
		
		// The existing picker is returned as is, so it keeps the colour index set in onClick.
		if (id == colourSelect_Dialog_ID)
			dialog = colourDialog;
		
		else if (id == full_Version_Dialog_ID)
		{
			// Not cancelable, so the back key cannot close it; only its two buttons do.
			builder = new AlertDialog.Builder(this);
			builder.setMessage("Hi, The full version has loads more features, " +
					"including performance enhancements, more lines, " +
					"background colours or images, rotating colours, brightness " +
					"and many more to come! \n" +
					"Its only £0.50p! (USD $0.99). \n\n" +
					"Oh and it doesn't have this annoying message.")
					.setCancelable(false).setPositiveButton("Get Me Some Of That!",
							new DialogInterface.OnClickListener() {
						           public void onClick(DialogInterface dialog, 
						        		   int id) 
						           {
						        	   // Opens the store search page through an ACTION_VIEW
						        	   // intent.
						        	   Intent i = new Intent (
						        			   Intent.ACTION_VIEW, 
						        			   Uri.parse("http://market.android.com/search?q=pub:ExamplePublisher"));
						        	   LineWallpaperSettingsView.this.startActivity(i);
						           }
						       })
						       .setNegativeButton("Nope, I'm Cheap",
						    		   new DialogInterface.OnClickListener() {
						           public void onClick(DialogInterface dialog, int id) {
						                dialog.cancel();
						           }
						       });
			
			fullVersionDialog = builder.create();
			dialog = fullVersionDialog;
		}
		else
		{
			// All other ids, including the four settings types, map to the one shared settings
			// dialog.
			dialog = settingsDialog;
		}
		
		return dialog;
	}


	//Button click handler
	public void onClick(View v) 
	{
		// Stays 0 if the view id matches no case; onCreateDialog then returns the settings dialog
		// and onPrepareDialog leaves it as is.
		int type = 0; //stores the dialog id for the dialog to be shown
		switch (v.getId())
		{
		// Index 0 targets the background colour; the line buttons below use 1 to 10.
		case R.id.BackColourButton:
			type = colourSelect_Dialog_ID;
			colourDialog.setColourIndex(0);
			break;
		case R.id.NumLinesButton:
			type = CustomSettingsDialog.DialogType.dialog_Lines_ID;
			break;
		case R.id.NumTrailsButton:
			type = CustomSettingsDialog.DialogType.dialog_Trails_ID;
			break;
		case R.id.LineWidthButton:
			type = CustomSettingsDialog.DialogType.dialog_Line_Width_ID;
			break;
		case R.id.Line1ColButton:
			type = colourSelect_Dialog_ID;
			colourDialog.setColourIndex(1);
			break;
		case R.id.Line2ColButton:
			type = colourSelect_Dialog_ID;
			colourDialog.setColourIndex(2);
			break;
		case R.id.Line3ColButton:
			type = colourSelect_Dialog_ID;
			colourDialog.setColourIndex(3);
			break;
		case R.id.Line4ColButton:
			type = colourSelect_Dialog_ID;
			colourDialog.setColourIndex(4);
			break;
		case R.id.Line5ColButton:
			type = colourSelect_Dialog_ID;
			colourDialog.setColourIndex(5);
			break;
		case R.id.Line6ColButton:
			type = colourSelect_Dialog_ID;
			colourDialog.setColourIndex(6);
			break;
		case R.id.Line7ColButton:
			type = colourSelect_Dialog_ID;
			colourDialog.setColourIndex(7);
			break;
		case R.id.Line8ColButton:
			type = colourSelect_Dialog_ID;
			colourDialog.setColourIndex(8);
			break;
		case R.id.Line9ColButton:
			type = colourSelect_Dialog_ID;
			colourDialog.setColourIndex(9);
			break;
		case R.id.Line10ColButton:
			type = colourSelect_Dialog_ID;
			colourDialog.setColourIndex(10);
			break;
		case R.id.RenderWaitButton:
			type = CustomSettingsDialog.DialogType.dialog_Render_Wait_ID;
			break;
		case R.id.FullVersionButton:
			type = full_Version_Dialog_ID;
			break;
		}
		//Show the selected dialog in the dialog box. Robolectric, the host here, prepares a cached
		// dialog only when it first creates it, so it is removed first to be prepared on every show.
		removeDialog(type);
		// Goes through onCreateDialog and then onPrepareDialog before the dialog appears.
		showDialog(type);
	}


	@Override
	public void onDismiss(DialogInterface arg0) 
	{
		// By now currentValue holds the confirmed value or, if no button was pressed, the start
		// value, so an unchanged setting is not rewritten.
		switch (settingsDialog.type)
		{
		case CustomSettingsDialog.DialogType.dialog_Trails_ID:
			if (settingsDialog.currentValue != wps.getNum_Trails())
			{
				wps.setNum_Trails(settingsDialog.currentValue);
			}
			break;
		case CustomSettingsDialog.DialogType.dialog_Lines_ID:
			if (settingsDialog.currentValue != wps.getNum_Lines())
			{
				// Shows one colour button per line: a count of 2 leaves slots 0 and 1 visible.
				for (int i = 0; i < colourButtonsList.length; i++)
				{
					if (colourButtonsList[i] != null)
					{
						if (i < settingsDialog.currentValue)
							colourButtonsList[i].setVisibility(View.VISIBLE);
						else
							colourButtonsList[i].setVisibility(View.GONE);
					}
				}
				wps.setNum_Lines(settingsDialog.currentValue);
				
			}
			break;
		case CustomSettingsDialog.DialogType.dialog_Line_Width_ID:
			// Compared in width units: a result of 25 is checked as 2.5.
			if ((settingsDialog.currentValue / 10.0f) != wps.getLine_Width())
			{
				wps.setLine_Width(settingsDialog.currentValue / 10.0f);
			}
			break;
		case CustomSettingsDialog.DialogType.dialog_Render_Wait_ID:
			if (settingsDialog.currentValue != wps.getrender_Delay())
				wps.setrender_Delay(settingsDialog.currentValue);
			break;
			
		}
	}

	@Override
	public void colorChanged(int colour)
	{
		// Index 0 writes the background colour and 1 to 10 write col1 to col10; any other index is
		// ignored.
		switch (colourDialog.getColourIndex()) //0 is background, 1 = number 1 line etc
		{
		case 0:
			if (colour != wps.getBg_col())
			{
				wps.setBg_col(colour);
			}
			break;
		case 1:
			if (colour != wps.getCol1())
			{
				wps.setCol1(colour);
			}
			break;
		case 2:
			if (colour != wps.getCol2())
			{
				wps.setCol2(colour);
			}
			break;
		case 3:
			if (colour != wps.getCol3())
			{
				wps.setCol3(colour);
			}
			break;
		case 4:
			if (colour != wps.getCol4())
			{
				wps.setCol4(colour);
			}
			break;
		case 5:
			if (colour != wps.getCol5())
			{
				wps.setCol5(colour);
			}
			break;
		case 6:
			if (colour != wps.getCol6())
			{
				wps.setCol6(colour);
			}
			break;
		case 7:
			if (colour != wps.getCol7())
			{
				wps.setCol7(colour);
			}
			break;
		case 8:
			if (colour != wps.getCol8())
			{
				wps.setCol8(colour);
			}
			break;
		case 9:
			if (colour != wps.getCol9())
			{
				wps.setCol9(colour);
			}
			break;
		case 10:
			if (colour != wps.getCol10())
			{
				wps.setCol10(colour);
			}
			break;
		}
		
	}
}
