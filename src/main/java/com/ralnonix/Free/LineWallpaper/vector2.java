/*
 * Holds two 2D points, (x1, y1) and (x2, y2), as public fields starting at zero.
 */
package com.ralnonix.Free.LineWallpaper;

class vector2
{
	public float x1 = 0.0f;
	public float y1 = 0.0f;
	public float x2 = 0.0f;
	public float y2 = 0.0f;
}
