/*
 * Holds vertex data for one draw call. CreateMesh fills buffers through JOpenGLDevice, Bind passes
 * them to the device, and Render draws _mCount vertices as the chosen primitive, so Bind must come
 * before Render.
 */
package com.example.android.apis;

import java.nio.FloatBuffer;
import java.nio.IntBuffer;

public class JOpenGLMesh 
{
	public final static int TRIANGLES = 0x0004;
	public final static int TRIANGLE_FAN = 0x0006;
	private int _mRenderType = TRIANGLES;
	private int _mCount = 0;
	private FloatBuffer _mPos = null;
	private IntBuffer _mColor = null;
	private FloatBuffer _mTex = null;
	private final JOpenGLDevice _mD3D;
	
	public JOpenGLMesh(
			JOpenGLDevice inD3D
			){
		
		_mD3D = inD3D;
	}

	public void SetRenderType(
			int inRenderType 
			) {
		
		_mRenderType = inRenderType;
	}
	
	public void CreateMesh(
			int inFVF,
			int inCount,
			float[] inPos,
			int[] inColor,
			float[] inTex
			) {
		
		_mCount = inCount;
		_mPos = JOpenGLDevice.FloatBufferFromFloatBuffer( inPos );
		_mTex = JOpenGLDevice.FloatBufferFromFloatBuffer( inTex );
		_mColor = JOpenGLDevice.IntBufferFromIntBuffer( inColor );
	}
	
	/**
	 * Packs each point as x, y, 0 and sets only the position buffer; the count, colors and texture
	 * coordinates keep their earlier values.
	 */
	public void CreateMesh(
			JOpenGLVector2[] inPos
			) {
		
		final float[] p = new float[3];
		final int cb = inPos.length;
		
		final FloatBuffer pBuffer = JOpenGLDevice.FloatBufferFromFloatBuffer( 3 * cb );
		
		_mPos = pBuffer;
		
		pBuffer.position( 0 );
		
		for (int i = 0; i < cb; ++i) {
			
			final JOpenGLVector2 vec = inPos[ i ];
			
			p[0] = vec.x;
			p[1] = vec.y;
			p[2] = 0.0f;
			
			pBuffer.put( p );
		}
		
		// Rewinds the buffer so reading starts at the first vertex.
		pBuffer.position( 0 );
	}
	
	public void Bind(
			JOpenGLDevice inD3D
			) {
		
		_mD3D.SetPointer(
				_mPos,
				_mColor,
				_mTex
				);
	}
	
	public void Render() {
		_mD3D.DrawPrimitive(
				_mRenderType,
				_mCount
				);
	}
}
