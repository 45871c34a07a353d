package com.ralnonix.Free.LineWallpaper;

import android.util.Log;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

/**
 * A bouncing segment drawn together with a fading trail of its earlier positions. linepos holds
 * x1, y1, x2, y2 in GL coordinates.
 */
public class Line{
	/** The buffer holding the vertices */
	FloatBuffer vertexBuffer;
	
	/** The buffer holding the indices */ //Very basic use in an attempt to speed things up
	ShortBuffer indexBuffer;
	
	/** draw order */
		private short[] lineorder = {0 , 1};//indices for a single line segment
	
	private float[] linepos;
	private float[] velocities;
	private vector2[] linelist; //stores previous frames
	private final int maxvelocity = 5;
	
	public float thickness = 3.0f;
	
	private Colour linecol = new Colour(1.0f, 1.0f, 1.0f, 1.0f);
	
	private boolean fadein = false;
	private boolean fadeout = true;
	
	//constructor, random start position and velocities, drawn in the given colour
	public Line(Colour lineColour)
	{
		Log.v("Line", "Rand Init Started");
		Random rand = new Random();
		
		
		// Each coordinate starts at a random value in -1..1.
		linepos = new float[]{rand.nextFloat() * 2.0f - 1.0f, 
			rand.nextFloat() * 2.0f - 1.0f, 
			rand.nextFloat() * 2.0f - 1.0f, 
			rand.nextFloat() * 2.0f - 1.0f};	
			
			// Each speed is 0.02, 0.03 or 0.04 per frame, and always positive at the start.
			velocities = new float[]{(rand.nextInt(3)+2)/100.0f, 
					 (rand.nextInt(3)+2)/100.0f,
					 (rand.nextInt(3)+2)/100.0f, 
					 (rand.nextInt(3)+2)/100.0f};
			
		Log.v("Line", "Rand Init Complete");
		
		linecol = lineColour;
		
		
		Log.v("Line", "memalloc started");
		
		//prep trail history
		
		linelist = new vector2[30]; 
		for (int i = 0; i < linelist.length; i++)
		{
			linelist[i] = new vector2();
		}
		
		//the vertex buffer.
		ByteBuffer vbb = ByteBuffer.allocateDirect(linepos.length * 4);
		// Direct buffers in native order are needed for GL to read the floats. The size is 4
		// floats × 4 bytes.
		vbb.order(ByteOrder.nativeOrder());
		
		if (vertexBuffer != null)
			vertexBuffer = null;
		
		vertexBuffer = vbb.asFloatBuffer();
		vertexBuffer.put(linepos);
		vertexBuffer.position(0);
		updatelinelocation(linepos);
		
		//initialise index buffer
		ByteBuffer ibb = ByteBuffer.allocateDirect(lineorder.length * 2);
		ibb.order(ByteOrder.nativeOrder());
		indexBuffer = ibb.asShortBuffer();
		indexBuffer.put(lineorder);
		indexBuffer.position(0);
		Log.v("Line", "memalloc complete");
	};
	/**
	 * Rewinds before writing and again after, so GL reads from the first vertex.
	 */
	private void updatelinelocation(float[] currentlineposition)
	{
		vertexBuffer.position(0);
		vertexBuffer.put(currentlineposition);
		vertexBuffer.position(0);
	}
	public void setColour(Colour col)
	{
		linecol = col;
	}
	
	/**
	 * Existing history entries are reused, so a longer trail keeps the frames already recorded.
	 * newlength must be at least 1 because update writes linelist[0].
	 */
	public void setTrailLength(int newlength)
	{
		//if new list is larger than old list, copy old entries then add new ones
		//if smaller, only copy required entries
		vector2[] _newlinelist = new vector2[newlength];
		for (int i = 0; i < newlength; i++)
		{
			if (i < linelist.length)
				_newlinelist[i] = linelist[i];
			else
				_newlinelist[i] = new vector2();
		}
		//simple reassignment
		linelist = _newlinelist;
	}
	
	public void setWidth(float width)
	{
		thickness = width;
	}
	
	public void update() {//called once per frame
		// After the shift, slots 0 and 1 both hold this frame's position and the oldest entry is
		// dropped.
		linelist[0].x1 = linepos[0];
		linelist[0].y1 = linepos[1];
		linelist[0].x2 = linepos[2];
		linelist[0].y2 = linepos[3];
		
		// Runs from the end down so each entry is copied before it is overwritten.
		for (int i = (linelist.length - 1); i > 0; i--)
		{
			linelist[i].x1 = linelist[i-1].x1;
			linelist[i].y1 = linelist[i-1].y1;
			linelist[i].x2 = linelist[i-1].x2;
			linelist[i].y2 = linelist[i-1].y2;
		}
		for (int j = 0; j < velocities.length; j++) //update velocity and propagate
		{
			// Only the direction flips here, so a coordinate can pass ±1 by up to one step before
			// it comes back.
			if ((linepos[j] > 1.0f) | (linepos[j] < -1.0f))//bounce !!!
				velocities[j] = -velocities[j];
			
			linepos[j] += velocities[j];//propagate
			
		}
		
	}

	public void draw(GL10 gl) {
		// Enable vertex buffer
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnable(GL10.GL_BLEND);
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		gl.glLineWidth(thickness);//size makes a huge difference
		
		float[] f = new float[4]; 

		
		// Every trail entry shares the one vertex buffer, so it is refilled before each draw call.
		for (int i = 0; i < linelist.length; i++)
		{	
			f[0] = linelist[i].x1;
			f[1]= linelist[i].y1;
			f[2] = linelist[i].x2;
			f[3] = linelist[i].y2;
			// prepare buffers to hold new vert positions
			updatelinelocation(f);
			
			// With both fades on, alpha rises from 0 at slot 0 to 1 at the middle and then falls.
			// With 30 slots, slot 15 is 1.0 and slot 29 is 1/15.
			if (fadeout == true && fadein == true)
			{
				if (i <= linelist.length / 2)
					gl.glColor4f(linecol.r, linecol.g, linecol.b, i / (linelist.length/2.0f));
				else
					gl.glColor4f(linecol.r, linecol.g, linecol.b, ((linelist.length - i)/(linelist.length/2.0f)));
			}
			else if (fadeout == false && fadein ==true)
			{
				gl.glColor4f(linecol.r, linecol.g, linecol.b, (float)i/linelist.length);
			}
			else if (fadeout == false && fadein == false)
			{
				gl.glColor4f(linecol.r, linecol.g, linecol.b, 1.0f);
			}
			else if (fadeout == true && fadein == false)
			{
				// The default mode. The newest slot is opaque, and with 30 slots, slot 29 has
				// alpha of about 0.033.
				gl.glColor4f(linecol.r, linecol.g, linecol.b, (linelist.length - i)/(float)linelist.length);
			}
			
			// Two floats per vertex, so the 4 floats make the two endpoints of one segment.
			gl.glVertexPointer(2, GL10.GL_FLOAT, 0, vertexBuffer);
			gl.glDrawElements(GL10.GL_LINES, lineorder.length,
					GL10.GL_UNSIGNED_SHORT, indexBuffer);
		}
		gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glDisable(GL10.GL_BLEND);
	}
}
