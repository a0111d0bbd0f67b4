/*
 * Mutable 3D float vector with in-place set, add and scale, plus SpheralAngle, which reads its own
 * components as spherical coordinates.
 */
package com.example.android.apis;

public class JOpenGLVector3 
{
	public float x,y,z;

	public JOpenGLVector3() {
		Identity();
	}
	
	public JOpenGLVector3(
			JOpenGLVector3 inVec3
			)
	{
		x = inVec3.x;
		y = inVec3.y;
		z = inVec3.z;
	}

	public JOpenGLVector3(
			float inX,
			float inY,
			float inZ
			)
	{
		x = inX;
		y = inY;
		z = inZ;
	}
	
	public void Identity() {
		
		x = 0;
		y = 0;
		z = 0;
	}

	public void Set(
			JOpenGLVector3 inVec3
			) {
		
		x = inVec3.x;
		y = inVec3.y;
		z = inVec3.z;
	}
	
	public void Set(
			float inX,
			float inY,
			float inZ
			) {
		
		x = inX;
		y = inY;
		z = inZ;
	}
	
	public void Add(
			JOpenGLVector3 inSrc1,
			JOpenGLVector3 inSrc2
			) {
		
		x = inSrc1.x + inSrc2.x;
		y = inSrc1.y + inSrc2.y;
		z = inSrc1.z + inSrc2.z;
	}

	public void Add(
			JOpenGLVector3 inSrc1
			) {
		
		x = x + inSrc1.x;
		y = y + inSrc1.y;
		z = z + inSrc1.z;
	}

	// Treats x and y as angles and z as radius, writing the cartesian point to outPos.
	public float SpheralAngle(
			JOpenGLVector3 outPos
			) {

		final float pi2 = (float)( Math.PI / 2.0f );

		float tmp = Math.abs(
				Math.abs( x ) -
				pi2 
				);

		// Within 0.00001 of a right angle, the horizontal factor is pinned at 0.00001 instead of
		// the cosine, so the x and z of the result stay tiny and positive.
		if ( tmp < 0.00001f) {
			tmp = 0.00001f;
		}
		else {
			tmp = (float)Math.cos( x );
		}

		outPos.y = z * (float) Math.sin( x );
		outPos.x = z * tmp * (float) Math.cos( y );
		outPos.z = z * tmp * (float) Math.sin( y );

		// Returns -1 when cos(x) is negative, that is when x is past a right angle, and 1
		// otherwise. For example, x = 0, y = 0, z = 2 gives (2, 0, 0) and returns 1.
		return (tmp < 0.0) ? -1.0f : 1.0f;
	}

	public void Modulate(
			float inValue
			)
	{
		x *= inValue;
		y *= inValue;
		z *= inValue;		
	}

	public void Modulate(
			JOpenGLVector3 inSrc,
			float inValue
			)
	{
		x = inSrc.x * inValue;
		y = inSrc.y * inValue;
		z = inSrc.z * inValue;		
	}
}
