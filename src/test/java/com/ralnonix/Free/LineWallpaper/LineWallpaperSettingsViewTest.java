/*
 * Drives the settings activity under Robolectric and checks what it stores in the shared
 * preferences. Each test stores a line count, opens the activity and idles the main looper so the
 * welcome alert appears. It then clicks buttons and reads the preferences back. Numeric settings
 * go through the activity's settingsDialog, whose bar is set and whose label is read directly.
 * Line colours go through its colourDialog. Every click is followed by an idle so queued dialog
 * work ends before the assertions.
 */
package com.ralnonix.Free.LineWallpaper;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class LineWallpaperSettingsViewTest
{
	SharedPreferences prefs = RuntimeEnvironment.getApplication()
			.getSharedPreferences("LineWallpaperPrefs", Context.MODE_PRIVATE);
	LineWallpaperSettingsView activity;
	AlertDialog welcome;

	private void open(int lines)
	{
		prefs.edit().putInt("NUM_LINES", lines).commit();
		activity = Robolectric.setupActivity(LineWallpaperSettingsView.class);
		// Idling runs the posted work, so the welcome alert exists before getLatestAlertDialog is
		// read.
		shadowOf(getMainLooper()).idle();
		welcome = ShadowAlertDialog.getLatestAlertDialog();
	}

	private void click(View v)
	{
		v.performClick();
		// performClick alone can leave dialog shows or dismissals queued on the main looper.
		shadowOf(getMainLooper()).idle();
	}

	// Opens a numeric setting's dialog and gives the label it opens with.
	private String openSetting(int buttonId)
	{
		click(activity.findViewById(buttonId));
		assertTrue(activity.settingsDialog.isShowing());
		return activity.settingsDialog.TextView.getText().toString();
	}

	private String moveBar(int progress)
	{
		// Setting progress fires the bar's listener, which rewrites the label, so the text
		// returned already shows the new value.
		activity.settingsDialog.ValueBar.setProgress(progress);
		return activity.settingsDialog.TextView.getText().toString();
	}

	private void assertColourButtonsShown(int lines)
	{
		// Ten colour buttons exist. Those past the line count must be GONE, so they take no space,
		// rather than merely invisible.
		for (int i = 0; i < 10; i++)
			assertEquals("button " + (i + 1), i < lines ? View.VISIBLE : View.GONE,
					activity.colourButtonsList[i].getVisibility());
	}

	@Test
	public void opensWithWelcomeDialogAndOneColourButtonPerLine()
	{
		open(2);
		assertTrue(welcome.isShowing());
		assertTrue(((TextView) welcome.findViewById(android.R.id.message)).getText().toString()
				.startsWith("Hi, The full version has loads more features"));
		assertColourButtonsShown(2);
	}

	@Test
	public void numericDialogsStoreOnOkAndKeepTheOldValueOnCancelOrBack()
	{
		prefs.edit().putInt("RENDER_WAIT", 21).commit();
		open(1);
		// Closing the welcome alert with its negative button lets later clicks reach the activity.
		click(welcome.getButton(AlertDialog.BUTTON_NEGATIVE));

		assertEquals("Line Width: 3.0", openSetting(R.id.LineWidthButton));
		// Back must close the dialog without storing anything, so LINE_WIDTH stays absent just as
		// with Cancel.
		activity.settingsDialog.onBackPressed();
		shadowOf(getMainLooper()).idle();
		assertFalse(activity.settingsDialog.isShowing());
		assertFalse(prefs.contains("LINE_WIDTH"));

		// The label opens on the stored 21, so the dialog reads the current preference. The worked
		// pairs below are bar 4 showing 5 ms, 45 showing width 5.5, 29 showing 30 trails and 5
		// showing 3 lines.
		assertEquals("Delay : 21 milliseconds", openSetting(R.id.RenderWaitButton));
		assertEquals("Delay : 5 milliseconds", moveBar(4));
		click(activity.settingsDialog.OkButton);
		assertEquals(5, prefs.getInt("RENDER_WAIT", 0));

		assertEquals("Line Width: 3.0", openSetting(R.id.LineWidthButton));
		assertEquals("Line Width: 5.5", moveBar(45));
		click(activity.settingsDialog.OkButton);
		assertEquals(5.5f, prefs.getFloat("LINE_WIDTH", 0), 0);

		assertEquals("Number of Line Trails: 20", openSetting(R.id.NumTrailsButton));
		assertEquals("Number of Line Trails: 30", moveBar(29));
		click(activity.settingsDialog.CancelButton);
		assertFalse(prefs.contains("NUM_TRAILS"));
		openSetting(R.id.NumTrailsButton);
		moveBar(7);
		click(activity.settingsDialog.OkButton);
		// The cancelled 30 was never saved; the next Ok stores the 8 shown for bar 7.
		assertEquals(8, prefs.getInt("NUM_TRAILS", 0));

		assertEquals("Number of Lines: 1", openSetting(R.id.NumLinesButton));
		assertEquals("Number of Lines: 3", moveBar(5));
		click(activity.settingsDialog.OkButton);
		assertEquals(3, prefs.getInt("NUM_LINES", 0));
		// Saving a new line count also updates which colour buttons are shown, with no reopening.
		assertColourButtonsShown(3);
	}

	@Test
	public void lineColourButtonPicksThatLinesColour()
	{
		open(2);
		click(welcome.getButton(AlertDialog.BUTTON_NEGATIVE));
		// One picker instance serves every colour button, so it is fetched once and reused.
		ColourPickerDialog picker = activity.colourDialog;

		click(activity.findViewById(R.id.Line2ColButton));
		assertTrue(picker.isShowing());
		picker.RSlider.setProgress(10);
		picker.GSlider.setProgress(20);
		picker.BSlider.setProgress(30);
		assertEquals("Red: 10", picker.RText.getText().toString());
		click(picker.OkButton);
		assertFalse(picker.isShowing());
		assertEquals(Color.rgb(10, 20, 30), prefs.getInt("COL_2", 0));
		assertEquals(Color.BLUE, new WallpaperSettings(prefs).getCol1());

		click(activity.findViewById(R.id.Line2ColButton));
		picker.RSlider.setProgress(200);
		click(picker.CancelButton);
		assertFalse(picker.isShowing());
		// Cancel leaves the value stored by the earlier Ok.
		assertEquals(Color.rgb(10, 20, 30), prefs.getInt("COL_2", 0));
	}

	@Test
	public void fullVersionDialogOpensTheStorePageOrCloses()
	{
		open(1);
		click(welcome.getButton(AlertDialog.BUTTON_POSITIVE));
		// The positive button starts an ACTION_VIEW intent for the store search page.
		Intent store = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("http://market.android.com/search?q=pub:ExamplePublisher", store.getDataString());

		click(activity.findViewById(R.id.FullVersionButton));
		// The Full Version button builds a new alert, so the latest one is fetched again.
		welcome = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(welcome.isShowing());
		click(welcome.getButton(AlertDialog.BUTTON_NEGATIVE));
		assertFalse(welcome.isShowing());
	}
}
