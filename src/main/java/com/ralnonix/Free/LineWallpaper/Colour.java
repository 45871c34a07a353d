package com.ralnonix.Free.LineWallpaper;

import android.util.Log;

//tiny class that holds rgba values as floats, can be built from an Integer colour
public class Colour {
	
	public Colour(float r, float g, float b, float a)
	{
		this.r = r;
		this.g = g;
		this.b = b;
		this.a = a;
		
	}
	public Colour()
	{
		
	}
	public Colour(int Col)
	{//converts a normal bitwise colour to the float format opengl needs
		// Col is packed ARGB. The & 0xFF removes the sign bits that >> copies down when alpha is
		// 128 or more.
		int _a = (Col >> 24) & 0xFF;
		int _r = (Col >> 16) & 0xFF;   
		int _g = (Col >> 8) & 0xFF;   
		int _b = Col & 0xFF;
		
		Log.v("Colour", "Integers: r =" +_r+ " g =" + _g + " b =" + _b + " a =" + _a);
		
		// Each 0-255 channel is scaled to 0.0-1.0. For example, 128 becomes about 0.502.
		a = ((float)_a) / 255;
		r = ((float)_r) / 255;
		g = ((float)_g) / 255;
		b = ((float)_b) / 255;
		
		Log.v("Colour", "Floats: r =" +r+ " g =" + g + " b =" + b + " a =" + a);
	}
	
	public float r; //floats used by opengl to represent colours
	public float g;
	public float b;
	public float a;
}
