/*
 * Mutable 2D float vector whose setters and Add overwrite this instance; the two-vector
 * constructor and Vec both store dest minus src.
 */
package com.example.android.apis;

public class JOpenGLVector2 
{
	static final float EPSINON = (float) 1.0e-9;
	
	public float x,y;

	public JOpenGLVector2() {
		Identity();
	}
	
	public JOpenGLVector2(
			JOpenGLVector2 inVec3
			)
	{
		x = inVec3.x;
		y = inVec3.y;
	}

	public JOpenGLVector2(
			JOpenGLVector2 inSrc,
			JOpenGLVector2 inDest
			)
	{
		x = inDest.x - inSrc.x;
		y = inDest.y - inSrc.y;
	}
	
	public JOpenGLVector2(
			float inX,
			float inY
			)
	{
		x = inX;
		y = inY;
	}
	
	public void Identity() {
		
		x = 0;
		y = 0;
	}

	public void Set(
			JOpenGLVector2 inVec3
			) {
		
		x = inVec3.x;
		y = inVec3.y;
	}
	
	public void Set(
			float inX,
			float inY
			) {
		
		x = inX;
		y = inY;
	}
	
	public void Add(
			JOpenGLVector2 inSrc1,
			JOpenGLVector2 inSrc2
			) {
		
		x = inSrc1.x + inSrc2.x;
		y = inSrc1.y + inSrc2.y;
	}

	public float SpheralAngle(
			JOpenGLVector2 outPos
			) {
		
		return 0;
	}

	public void Vec(
			JOpenGLVector2 inSrc,
			JOpenGLVector2 inDest
			)
	{
		x = inDest.x - inSrc.x;
		y = inDest.y - inSrc.y;
	}
	
	public float Length() {
		return (float) Math.sqrt( x * x + y * y );
	}

	/**
	 * Scales to unit length and returns the previous length, so (3, 4) becomes (0.6, 0.8) and
	 * returns 5. Below EPSINON the vector is zeroed and 0 is returned, which avoids dividing by
	 * nearly zero.
	 */
	public float Normal() {
		
		float t = Length();
		
		if ( t < EPSINON ) {
			
			x = 0.0f;
			y = 0.0f;
			t = 0.0f;
		}
		else {
			x /= t;
			y /= t;
		}
		
		return t;
	}
}
