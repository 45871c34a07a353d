/*
 * Draws up to ten animated lines over a solid background and keeps them in step with stored
 * preferences. The constructor reads the line count, trail length, width, per-line colours and
 * background from the SharedPreferences and registers itself as a change listener.
 * onSharedPreferenceChanged then edits the shared lines array, sleeptime and bgColour in place,
 * while onDrawFrame reads them on every frame. Each frame clears the screen, draws and updates
 * every non-null line, then sleeps for sleeptime milliseconds. release undoes the listener
 * registration made in the constructor.
 */
package com.ralnonix.Free.LineWallpaper;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import net.rbgrn.android.glwallpaperservice.GLWallpaperService;

public class WallpaperRenderer implements GLSurfaceView.Renderer, GLWallpaperService.Renderer, SharedPreferences.OnSharedPreferenceChangeListener
{
	/**
	 * Fixed capacity of ten slots; slot i holds line number i+1, whose colour key is "COL_" +
	 * (i+1). Null slots are skipped when drawing and when preferences change, and every line count
	 * is capped at lines.length.
	 */
	Line[] lines = new Line[10];
	public final static String SHARED_PREFS_NAME = "LineWallpaperPrefs";
	/**
	 * Milliseconds to sleep after each frame; the constructor replaces the 20 with RENDER_WAIT, or
	 * 15 when that key is absent.
	 */
	int sleeptime = 20;
	Colour bgColour = new Colour(0.0f, 0.0f, 0.0f, 1.0f);
	SharedPreferences settings;

	public WallpaperRenderer(SharedPreferences sp)
	{
		settings = sp;
		settings.registerOnSharedPreferenceChangeListener(this);
		sleeptime = settings.getInt("RENDER_WAIT", 15);
		int numlines = settings.getInt("NUM_LINES", 1);
		int numtrails = settings.getInt("NUM_TRAILS", 20);
		float width = settings.getFloat("LINE_WIDTH", 3.0f);

		bgColour = new Colour(settings.getInt("BG_COL", Color.BLACK));
		// Only the first numlines slots get a line: a NUM_LINES of 15 still yields ten lines, and
		// 0 or a negative count yields none.
		for (int i = 0; i < numlines && i < lines.length; i++)
		{
			// Colours are stored as packed ints, so each is wrapped in a Colour before being
			// handed to the Line.
			lines[i] = new Line(new Colour(settings.getInt("COL_" + (i + 1), Color.BLUE)));
			lines[i].setTrailLength(numtrails);
			lines[i].setWidth(width);
		}
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height)
	{
		gl.glViewport(0, 0, width, height);
		// After the viewport is set to cover the whole new surface, initGL3D repaints it with the
		// background colour.
		initGL3D(gl);
	}

	@Override
	public void onDrawFrame(GL10 gl)
	{
		gl.glClearColor(bgColour.r, bgColour.g, bgColour.b, 1.0f); // specifies the colour the user wants the background to consist of
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);

		// Each line is drawn before it is updated, so a frame shows the state computed on the
		// previous frame. The slot is read once, as the preference listener may empty it meanwhile.
		for (int i=0;i<lines.length;i++)
		{
			Line line = lines[i];
			if(line!=null)
			{
				line.draw(gl);
				line.update();
			}
		}

		try
		{
			// The sleep blocks the rendering thread and so caps the frame rate: with RENDER_WAIT
			// 15, a frame takes at least 15 ms plus drawing time, so under about 66 frames per
			// second. An interrupt is printed and the frame simply ends early.
			Thread.sleep(sleeptime);
		}
		catch (InterruptedException e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config)
	{
		initGL3D(gl);
	}

	/**
	 * Unlike onDrawFrame, this clear uses the colour's own alpha instead of forcing 1.0.
	 */
	private void initGL3D(GL10 gl)
	{
		gl.glClearColor(bgColour.r, bgColour.g, bgColour.b, bgColour.a);
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
	}

	public void release()
	{
		settings.unregisterOnSharedPreferenceChangeListener(this);
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key)
	{
		if (key == "NUM_TRAILS")
		{
			// Reapplies the new trail length to every existing line; if the key has been removed,
			// the length becomes 1.
			int numtrails = settings.getInt(key, 1);
			for (int i=0;i<lines.length;i++)
			{
				if(lines[i]!=null)
				{
					lines[i].setTrailLength(numtrails);
				}
			}
		}
		if (key == "NUM_LINES")
		{
			// New lines take the current trail length and width so they match the existing ones.
			// Occupied slots below numlines keep their line and its state, and slots at or above
			// numlines are cleared. Example: going from 3 to 5 creates slots 3 and 4, and going
			// back to 2 empties slots 2, 3 and 4.
			int numtrails = settings.getInt("NUM_TRAILS", 20);
			float width = settings.getFloat("LINE_WIDTH", 3.0f);
			int numlines = settings.getInt(key, 1);
			
			for(int i=0;i<lines.length;i++)
			{
				if(i<numlines & lines[i]==null)
				{
					lines[i] = new Line(new Colour(settings.getInt("COL_" + (i + 1), Color.BLUE)));
					lines[i].setTrailLength(numtrails);
					lines[i].setWidth(width);

				}
				else if(i>=numlines & lines[i]!=null)
				{
					lines[i] = null;
				}
			}
		}

		if (key == "RENDER_WAIT")
		{
			// The new delay applies from the next frame's sleep.
			sleeptime = settings.getInt(key, 1);
		}
		if (key == "LINE_WIDTH")
		{
			float width = settings.getFloat("LINE_WIDTH", 3.0f);
			for (int i=0;i<lines.length;i++)
			{
				if(lines[i]!=null)
				{
					lines[i].setWidth(width);
				}
			}
		}
		// COL_n maps to slot n-1. A colour for an empty slot is ignored here, but it is still used
		// when NUM_LINES later creates that line, because creation reads COL_n.
		if (key == "COL_1")
		{
			if(lines[0]!=null)
			{
				int col = settings.getInt(key, 1);
				lines[0].setColour(new Colour(col));
			}
		}
		if (key == "COL_2")
		{
			if(lines[1]!=null)
			{
				int col = settings.getInt(key, 1);
				lines[1].setColour(new Colour(col));
			}
		}
		if (key == "COL_3")
		{
			if(lines[2]!=null)
			{
				int col = settings.getInt(key, 1);
				lines[2].setColour(new Colour(col));
			}
		}
		if (key == "COL_4")
		{
			if(lines[3]!=null)
			{
				int col = settings.getInt(key, 1);
				lines[3].setColour(new Colour(col));
			}
		}
		if (key == "COL_5")
		{
			if(lines[4]!=null)
			{
				int col = settings.getInt(key, 1);
				lines[4].setColour(new Colour(col));
			}
		}
		if (key == "COL_6")
		{
			if(lines[5]!=null)
			{
				int col = settings.getInt(key, 1);
				lines[5].setColour(new Colour(col));
			}
		}
		if (key == "COL_7")
		{
			if(lines[6]!=null)
			{
				int col = settings.getInt(key, 1);
				lines[6].setColour(new Colour(col));
			}
		}
		if (key == "COL_8")
		{
			if(lines[7]!=null)
			{
				int col = settings.getInt(key, 1);
				lines[7].setColour(new Colour(col));
			}
		}
		if (key == "COL_9")
		{
			if(lines[8]!=null)
			{
				int col = settings.getInt(key, 1);
				lines[8].setColour(new Colour(col));
			}
		}
		if (key == "COL_10")
		{
			if(lines[9]!=null)
			{
				int col = settings.getInt(key, 1);
				lines[9].setColour(new Colour(col));
			}
		}
		if (key == "BG_COL")
		{
			// The new background is used by the next onDrawFrame's glClearColor.
			bgColour = new Colour(settings.getInt("BG_COL", Color.BLACK));
		}
	}
}
