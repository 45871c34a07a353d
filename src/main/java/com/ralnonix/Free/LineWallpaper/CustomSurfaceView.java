/*
 * A GLSurfaceView that only adds a verbose log line once construction finishes.
 */
package com.ralnonix.Free.LineWallpaper;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.Log;

public class CustomSurfaceView extends GLSurfaceView {
	
	public CustomSurfaceView(Context context) 
	{
		super(context);
	
		Log.v("CustomSurfaceView", "Init Complete");
	}

}
