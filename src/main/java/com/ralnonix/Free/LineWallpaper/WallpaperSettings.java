/*
 * Caches the wallpaper's preference values in fields and writes each change straight back to the
 * same SharedPreferences keys that WallpaperRenderer reads. The constructor gets a single Editor
 * and loads every key with its default. Each setter updates its field, puts the value and commits
 * at once, so a registered change listener such as the renderer is notified. Getters return only
 * the cached fields, so later changes made to the preferences through other objects are not
 * reflected here.
 */
package com.ralnonix.Free.LineWallpaper;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.Log;

public class WallpaperSettings
{
	private int num_Lines;
	private int num_Trails;
	private int render_Delay;
	private float line_Width;
	private boolean fade_In;
	private boolean fade_Out;
	private int col1;
	private int col2;
	private int col3;
	private int col4;
	private int col5;
	private int col6;
	private int col7;
	private int col8;
	private int col9;
	private int col10;
	private int bg_col;
	SharedPreferences prefs;
	/**
	 * One Editor is reused for every write, and each commit persists whatever was put since the
	 * previous commit.
	 */
	SharedPreferences.Editor editor;
	/**
	 * Default colour for all ten line colours when their key is absent.
	 */
	static final int initcol = Color.BLUE;

	public WallpaperSettings(SharedPreferences prefs)
	{
		this.prefs = prefs;
		this.editor = prefs.edit();
		LoadAll();
	}

	/**
	 * The background goes through setBg_col rather than a plain assignment, so loading writes
	 * BG_COL back and commits it, storing Color.BLACK on a first run. The other fields are
	 * assigned directly and write nothing.
	 */
	private void LoadAll()
	{
		num_Lines = prefs.getInt("NUM_LINES", 1);
		num_Trails = prefs.getInt("NUM_TRAILS", 20);
		render_Delay = prefs.getInt("RENDER_WAIT", 15);
		line_Width = prefs.getFloat("LINE_WIDTH", 3.0f);
		fade_In = prefs.getBoolean("FADE_IN", false);
		fade_Out = prefs.getBoolean("FADE_OUT", false);
		col1 = prefs.getInt("COL_1", initcol);
		col2 = prefs.getInt("COL_2", initcol);
		col3 = prefs.getInt("COL_3", initcol);
		col4 = prefs.getInt("COL_4", initcol);
		col5 = prefs.getInt("COL_5", initcol);
		col6 = prefs.getInt("COL_6", initcol);
		col7 = prefs.getInt("COL_7", initcol);
		col8 = prefs.getInt("COL_8", initcol);
		col9 = prefs.getInt("COL_9", initcol);
		col10 = prefs.getInt("COL_10", initcol);
		setBg_col(prefs.getInt("BG_COL", Color.BLACK));
	}

	public void setLine_Width(float line_Width)
	{
		this.line_Width = line_Width;
		editor.putFloat("LINE_WIDTH", this.line_Width);
		// commit writes to storage synchronously before returning, so each setter blocks its
		// calling thread for that write.
		editor.commit();
	}

	public float getLine_Width()
	{
		return line_Width;
	}

	/**
	 * No range is checked here; the renderer caps the count at its ten slots and creates no lines
	 * for zero or less.
	 */
	public void setNum_Lines(int num_Lines)
	{
		this.num_Lines = num_Lines;
		editor.putInt("NUM_LINES", this.num_Lines);
		editor.commit();
	}

	public int getNum_Lines()
	{
		return num_Lines;
	}

	public void setNum_Trails(int num_Trails)
	{
		// Verbose log entries tagged "WS" bracket the write, showing how long the commit took.
		Log.v("WS", "Trails set Started");
		this.num_Trails = num_Trails;
		editor.putInt("NUM_TRAILS", this.num_Trails);
		editor.commit();
		Log.v("WS", "Trails set Complete");
	}

	public int getNum_Trails()
	{
		return num_Trails;
	}

	/**
	 * Stored in milliseconds; the renderer sleeps this long after every frame.
	 */
	public void setrender_Delay(int render_Delay)
	{
		this.render_Delay = render_Delay;
		editor.putInt("RENDER_WAIT", this.render_Delay);
		editor.commit();
	}

	public int getrender_Delay()
	{
		return render_Delay;
	}

	/**
	 * The fade flags are stored as booleans under FADE_IN and FADE_OUT.
	 */
	public void setfade_In(boolean fade_In)
	{
		this.fade_In = fade_In;
		editor.putBoolean("FADE_IN", this.fade_In);
		editor.commit();
	}

	public boolean getfade_In()
	{
		return fade_In;
	}

	public void setfade_Out(boolean fade_Out)
	{
		this.fade_Out = fade_Out;
		editor.putBoolean("FADE_OUT", this.fade_Out);
		editor.commit();
	}

	public boolean getfade_Out()
	{
		return fade_Out;
	}

	/**
	 * Each colN setter stores its value under COL_N, which the renderer applies to the line in
	 * slot N-1 if that slot has a line.
	 */
	public void setCol1(int col1)
	{
		this.col1 = col1;
		editor.putInt("COL_1", this.col1);
		editor.commit();
	}

	public int getCol1()
	{
		return col1;
	}

	public void setCol2(int col2)
	{
		this.col2 = col2;
		editor.putInt("COL_2", this.col2);
		editor.commit();
	}

	public int getCol2()
	{
		return col2;
	}

	public void setCol3(int col3)
	{
		this.col3 = col3;
		editor.putInt("COL_3", this.col3);
		editor.commit();
	}

	public int getCol3()
	{
		return col3;
	}

	public void setCol4(int col4)
	{
		this.col4 = col4;
		editor.putInt("COL_4", this.col4);
		editor.commit();
	}

	public int getCol4()
	{
		return col4;
	}

	public void setCol5(int col5)
	{
		this.col5 = col5;
		editor.putInt("COL_5", this.col5);
		editor.commit();
	}

	public int getCol5()
	{
		return col5;
	}

	public void setCol6(int col6)
	{
		this.col6 = col6;
		editor.putInt("COL_6", this.col6);
		editor.commit();
	}

	public int getCol6()
	{
		return col6;
	}

	public void setCol7(int col7)
	{
		this.col7 = col7;
		editor.putInt("COL_7", this.col7);
		editor.commit();
	}

	public int getCol7()
	{
		return col7;
	}

	public void setCol8(int col8)
	{
		this.col8 = col8;
		editor.putInt("COL_8", this.col8);
		editor.commit();
	}

	public int getCol8()
	{
		return col8;
	}

	public void setCol9(int col9)
	{
		this.col9 = col9;
		editor.putInt("COL_9", this.col9);
		editor.commit();
	}

	public int getCol9()
	{
		return col9;
	}

	public void setCol10(int col10)
	{
		this.col10 = col10;
		editor.putInt("COL_10", this.col10);
		editor.commit();
	}

	public int getCol10()
	{
		return col10;
	}

	/**
	 * Takes a packed colour int such as the values in android.graphics.Color; LoadAll also calls
	 * this.
	 */
	public void setBg_col(int bg_col)
	{
		this.bg_col = bg_col;
		editor.putInt("BG_COL", this.bg_col);
		editor.commit();
	}

	public int getBg_col()
	{
		return bg_col;
	}

}
