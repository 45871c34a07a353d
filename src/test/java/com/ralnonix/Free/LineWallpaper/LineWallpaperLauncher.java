package com.ralnonix.Free.LineWallpaper;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.PixelFormat;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import net.rbgrn.android.glwallpaperservice.GLWallpaperService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The start, run by the README's start command and not by the tests: Robolectric is the Android
 * host here, and this does the host's part. It shows the wallpaper a surface, prints the newest
 * frame's GL calls, then opens the settings screen and prints what it shows. It asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class LineWallpaperLauncher
{
	@Test
	public void start() throws InterruptedException
	{
		LineWallpaperService service = Robolectric.setupService(LineWallpaperService.class);
		GLWallpaperService.GLEngine engine = (GLWallpaperService.GLEngine) service.onCreateEngine();
		SurfaceHolder holder = engine.getSurfaceHolder();
		engine.onCreate(holder);
		engine.onSurfaceCreated(holder);
		engine.onSurfaceChanged(holder, PixelFormat.RGBX_8888, 480, 800);
		engine.onVisibilityChanged(true);
		Thread.sleep(300);
		System.out.println("== Newest frame's GL calls ==\n" + engine.getLastFrame());
		engine.onDestroy();

		LineWallpaperSettingsView settings = Robolectric.setupActivity(LineWallpaperSettingsView.class);
		shadowOf(getMainLooper()).idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		System.out.println("== Settings screen ==\nDialog: "
				+ ((TextView) dialog.findViewById(android.R.id.message)).getText());
		ViewGroup layout = settings.findViewById(R.id.layout_main);
		for (int i = 0; i < layout.getChildCount(); i++)
		{
			Button button = (Button) layout.getChildAt(i);
			if (button.getVisibility() == View.VISIBLE)
				System.out.println("Button: " + button.getText() + (button.isEnabled() ? "" : " (disabled)"));
		}
	}
}
