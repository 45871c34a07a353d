package com.ralnonix.Free.LineWallpaper;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.service.wallpaper.WallpaperService;

import net.rbgrn.android.glwallpaperservice.GLWallpaperService;

//Extends a GLWallpaperService
public class LineWallpaperService extends GLWallpaperService {
/* Setup the engine that handles our wallpaper, all renderer calls (wallpaper stuff)
 * goes through the engine. The engine then calls the renderer when android needs something.
 * 
 * * A wallpaper's engine is the actual implementation of a particular wallpaper
 * instance that can be shown to the user.  An engine can be fullscreen,
 * only visible while the device is asleep, etc.  Each engine has its own
 * Surface on which it renders the wallpaper content, as well as events
 * that happen in relation to that engine and thus wants to know about.
 * */
	@Override
	public WallpaperService.Engine onCreateEngine() {
		return new LineEngine();
		}
	
	/**
	 * Each engine gets its own renderer, reading the same "LineWallpaperPrefs" file that the
	 * settings activity writes.
	 */
	class LineEngine extends GLEngine
	{
		WallpaperRenderer renderer;
		
		public LineEngine() {
			super();
			// Link to prefs file
			renderer = new WallpaperRenderer(
					(LineWallpaperService.this).getSharedPreferences("LineWallpaperPrefs", 
					Context.MODE_PRIVATE));
			
			// Pass the renderer to the superclass
			setRenderer(renderer);
			setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
		}
		@Override
		public void onDestroy() {
			super.onDestroy();
			// The renderer is released once and then nulled, so a repeated onDestroy cannot
			// release it a second time.
			if (this.renderer != null) {
				this.renderer.release();
			}
			this.renderer = null;
		}

	}
}
