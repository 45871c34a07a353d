/*
 * Runs the wallpaper engine under Robolectric and checks the text log of GL calls from its newest
 * frame against the stored settings. Each test writes preferences, starts the engine through the
 * host's lifecycle calls, waits for fresh frames with nextFrame and counts calls with count. After
 * each test, destroy stops the engine. One test checks that the engine stops hearing preferences
 * after onDestroy. Another drives a Line directly with a proxy GL10 that records its vertex
 * segments.
 */
package com.ralnonix.Free.LineWallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.view.SurfaceHolder;

import java.lang.reflect.Proxy;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LineWallpaperServiceTest
{
	SharedPreferences prefs = RuntimeEnvironment.getApplication()
			.getSharedPreferences("LineWallpaperPrefs", Context.MODE_PRIVATE);
	LineWallpaperService.LineEngine engine;

	// Does the host's part: starts the service, takes its engine and shows it a surface.
	private void startWallpaper()
	{
		engine = (LineWallpaperService.LineEngine) Robolectric.setupService(LineWallpaperService.class).onCreateEngine();
		SurfaceHolder holder = engine.getSurfaceHolder();
		engine.onCreate(holder);
		engine.onSurfaceCreated(holder);
		engine.onSurfaceChanged(holder, PixelFormat.RGBX_8888, 480, 800);
		engine.onVisibilityChanged(true);
	}

	// Waits for a frame that begins after this call, so it shows every change made before it.
	private String nextFrame() throws InterruptedException
	{
		String old = engine.getLastFrame();
		// Waits for two frames because the first new one may have begun before the caller's
		// changes, while the second starts after the first finished. Frames are compared by
		// reference, since each finished frame is a new String.
		for (int i = 0; i < 2; i++)
		{
			long end = System.currentTimeMillis() + 10000;
			while (engine.getLastFrame() == old && System.currentTimeMillis() < end)
				Thread.sleep(2);
			// Gives up after 10 seconds without a new frame instead of looping forever.
			assertTrue("no frame drawn", engine.getLastFrame() != old);
			old = engine.getLastFrame();
		}
		return old;
	}

	private static int count(String frame, String call)
	{
		// A limit of -1 keeps trailing empty pieces, so n matches give n+1 pieces even when a
		// match ends the text. For example, counting "(" in "a(b(" splits into "a", "b", "" and
		// returns 2. quote makes parentheses match literally.
		return frame.split(java.util.regex.Pattern.quote(call), -1).length - 1;
	}

	@After
	public void destroy()
	{
		// Null when a test has already destroyed and cleared the engine itself.
		if (engine != null)
			engine.onDestroy();
	}

	@Test
	public void frameClearsToBackgroundAndDrawsEachLineTrailInItsColourAndWidth() throws Exception
	{
		prefs.edit().putInt("NUM_LINES", 2).putInt("COL_1", Color.RED).putInt("COL_2", Color.GREEN)
				.putInt("NUM_TRAILS", 4).putFloat("LINE_WIDTH", 4.5f).putInt("BG_COL", Color.rgb(51, 0, 102)).commit();
		startWallpaper();
		String frame = nextFrame();

		// The background 51, 0, 102 divided by 255 gives 0.2, 0.0, 0.4.
		assertTrue(frame, frame.startsWith("glClearColor(0.2, 0.0, 0.4, 1.0)\nglClear(16640)\n"));
		assertEquals(2, count(frame, "glLineWidth(4.5)"));
		assertEquals(8, count(frame, "glDrawElements("));
		assertEquals(4, count(frame, "glColor4f(0.0, 1.0, 0.0, "));
		// The newest segment is opaque and each older one fades.
		assertTrue(frame, frame.contains("glColor4f(1.0, 0.0, 0.0, 1.0)\nglVertexPointer"));
		// With 4 trails, alpha steps down by a quarter from newest to oldest: 1.0, 0.75, 0.5,
		// 0.25.
		assertTrue(frame, frame.indexOf("glColor4f(1.0, 0.0, 0.0, 0.75)") < frame.indexOf("glColor4f(1.0, 0.0, 0.0, 0.5)"));
		assertTrue(frame, frame.indexOf("glColor4f(1.0, 0.0, 0.0, 0.5)") < frame.indexOf("glColor4f(1.0, 0.0, 0.0, 0.25)"));
	}

	@Test
	public void preferenceChangedWhileRunningReachesTheNextFrames() throws Exception
	{
		startWallpaper();
		// With nothing stored, a frame holds 20 blue segments.
		assertEquals(20, count(nextFrame(), "glColor4f(0.0, 0.0, 1.0, "));

		WallpaperSettings wps = new WallpaperSettings(prefs);
		wps.setCol2(Color.RED);
		wps.setNum_Lines(3);
		wps.setNum_Trails(2);
		wps.setLine_Width(7.0f);
		wps.setCol1(Color.GREEN);
		wps.setBg_col(Color.WHITE);
		wps.setrender_Delay(5);
		String frame = nextFrame();

		assertTrue(frame, frame.startsWith("glClearColor(1.0, 1.0, 1.0, 1.0)"));
		assertEquals(3, count(frame, "glLineWidth(7.0)"));
		// 3 lines with 2 trails each give 6 draws. The third line, whose colour is not set here,
		// stays blue.
		assertEquals(6, count(frame, "glDrawElements("));
		assertEquals(2, count(frame, "glColor4f(0.0, 1.0, 0.0, "));
		assertEquals(2, count(frame, "glColor4f(1.0, 0.0, 0.0, "));
		assertEquals(2, count(frame, "glColor4f(0.0, 0.0, 1.0, "));
		// The delay is read from the renderer, since it never shows up in the GL log.
		assertEquals(5, engine.renderer.sleeptime);

		wps.setNum_Lines(1);
		// Dropping to 1 line leaves 1 × 2 = 2 draws.
		assertEquals(2, count(nextFrame(), "glDrawElements("));
	}

	@Test
	public void destroyedEngineNoLongerHearsPreferences() throws Exception
	{
		startWallpaper();
		WallpaperRenderer renderer = engine.renderer;
		engine.onDestroy();
		assertNull(engine.renderer);

		new WallpaperSettings(prefs).setNum_Lines(3);
		// The renderer started with one line, so a listener still attached after onDestroy would
		// have filled lines[1].
		assertNull(renderer.lines[1]);
		// Cleared so the @After method does not destroy the engine a second time.
		engine = null;
	}

	@Test
	public void lineTrailShiftsAndCoordinatesTurnBackAtTheEdges()
	{
		List<float[]> segments = new ArrayList<>();
		// The proxy copies the four floats of each glVertexPointer buffer, one segment per draw,
		// and ignores every other call.
		GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class },
				(proxy, method, args) -> {
					if (method.getName().equals("glVertexPointer"))
					{
						float[] f = new float[4];
						((FloatBuffer) args[3]).duplicate().get(f);
						segments.add(f);
					}
					return null;
				});
		Line line = new Line(new Colour(Color.RED));
		line.setTrailLength(3);
		float[] previous = null;
		// At 0.02 a frame at the slowest, 200 frames cross the whole -1..1 range twice.
		for (int frame = 0; frame < 200; frame++)
		{
			segments.clear();
			line.draw(gl);
			line.update();
			// A trail length of 3 gives 3 segments on every frame.
			assertEquals(3, segments.size());
			if (previous != null)
				assertEquals(previous[0], segments.get(2)[0], 0.0f);
			previous = segments.get(1);
			for (float[] s : segments)
				for (float c : s)
					assertTrue("coordinate " + c + " at frame " + frame, Math.abs(c) <= 1.05f);
		}
	}
}
