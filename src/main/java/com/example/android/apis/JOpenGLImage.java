package com.example.android.apis;

import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.Arrays;

/**
 * A loaded GL texture of a given pixel size, drawn through the device as one four-corner fan from
 * its top-left corner.
 */
public class JOpenGLImage {
	private final JOpenGLDevice _mD3D;
	private final int _mTexture;
	private final int _mWidth;
	private final int _mHeight;
	private final FloatBuffer _mPos;
	private final FloatBuffer _mTex;
	private final IntBuffer _mColor;
	
	public JOpenGLImage(
			JOpenGLDevice inD3D,
			int inTexture,
			int inWidth,
			int inHeight
			) {
		
		_mD3D = inD3D;
		_mTexture = inTexture;
		_mWidth = inWidth;
		_mHeight = inHeight;
		
		_mPos = JOpenGLDevice.FloatBufferFromFloatBuffer( 4 * 3 );
		_mTex = JOpenGLDevice.FloatBufferFromFloatBuffer( new float[] { 0, 0, 1, 0, 1, 1, 0, 1 } );
		
		// Opaque white in GL_FIXED, so the texture shows as it is while the colour point is on.
		final int one = 0x10000;
		final int[] color = new int[ 4 * 4 ];
		Arrays.fill( color, one );
		_mColor = JOpenGLDevice.IntBufferFromIntBuffer( color );
	}
	
	/**
	 * False when there is no texture (name 0) or the size is empty.
	 */
	public boolean IsImage() {
		
		return _mTexture != 0 && _mWidth > 0 && _mHeight > 0;
	}
	
	public void Render(
			float inX,
			float inY
			) {
		
		mRender( inX, inY, _mWidth, _mHeight );
	}
	
	/**
	 * Stretched to inWidth pixels across, its height scaled by inScaleY.
	 */
	public void RenderScale(
			float inX,
			float inY,
			float inWidth,
			float inScaleY
			) {
		
		mRender( inX, inY, inWidth, _mHeight * inScaleY );
	}
	
	private void mRender(
			float inX,
			float inY,
			float inWidth,
			float inHeight
			) {
		
		if ( !IsImage() ) {
			return;
		}
		
		_mPos.position( 0 );
		_mPos.put( new float[] {
				inX, inY, 0,
				inX + inWidth, inY, 0,
				inX + inWidth, inY + inHeight, 0,
				inX, inY + inHeight, 0
				} );
		_mPos.position( 0 );
		
		_mD3D.mBindTexture( _mTexture );
		_mD3D.DrawPrimitive( JOpenGLMesh.TRIANGLE_FAN, _mPos, _mColor, _mTex, 4 );
	}
}
