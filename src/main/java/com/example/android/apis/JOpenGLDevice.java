package com.example.android.apis;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * Wraps a GL10 for 2D drawing: 3 float positions, 4 GL_FIXED colours and 2 float texture
 * coordinates per vertex, drawn with glDrawArrays.
 */
public class JOpenGLDevice {
	private final GL10 _mGL;
	private final int _mBackWidth;
	private boolean _mColorPoint = true;
	private IntBuffer _mColor = null;

	public JOpenGLDevice(
			GL10 inGL,
			int inBackWidth
			) {
		
		_mGL = inGL;
		_mBackWidth = inBackWidth;
	}
	
	public static FloatBuffer FloatBufferFromFloatBuffer(
			int inCount
			) {
		
		// Direct and in native order, as GL reads it.
		return ByteBuffer.allocateDirect( inCount * 4 ).order( ByteOrder.nativeOrder() ).asFloatBuffer();
	}
	
	public static FloatBuffer FloatBufferFromFloatBuffer(
			float[] inSrc
			) {
		
		if ( inSrc == null ) {
			return null;
		}
		
		final FloatBuffer ret = FloatBufferFromFloatBuffer( inSrc.length );
		
		ret.put( inSrc );
		ret.position( 0 );
		
		return ret;
	}
	
	public static IntBuffer IntBufferFromIntBuffer(
			int[] inSrc
			) {
		
		if ( inSrc == null ) {
			return null;
		}
		
		final IntBuffer ret = ByteBuffer.allocateDirect( inSrc.length * 4 ).order( ByteOrder.nativeOrder() ).asIntBuffer();
		
		ret.put( inSrc );
		ret.position( 0 );
		
		return ret;
	}
	
	public int GetBackWidth() {
		
		return _mBackWidth;
	}
	
	/**
	 * Sets the arrays the next DrawPrimitive reads; a null array is switched off (no texture
	 * coordinates also switches texturing off).
	 */
	public void SetPointer(
			FloatBuffer inPos,
			IntBuffer inColor,
			FloatBuffer inTex
			) {
		
		if ( inPos != null ) {
			_mGL.glEnableClientState( GL10.GL_VERTEX_ARRAY );
			_mGL.glVertexPointer( 3, GL10.GL_FLOAT, 0, inPos );
		}
		else {
			_mGL.glDisableClientState( GL10.GL_VERTEX_ARRAY );
		}
		
		_mColor = inColor;
		mColorPointer();
		
		if ( inTex != null ) {
			_mGL.glEnable( GL10.GL_TEXTURE_2D );
			_mGL.glEnableClientState( GL10.GL_TEXTURE_COORD_ARRAY );
			_mGL.glTexCoordPointer( 2, GL10.GL_FLOAT, 0, inTex );
		}
		else {
			_mGL.glDisableClientState( GL10.GL_TEXTURE_COORD_ARRAY );
			_mGL.glDisable( GL10.GL_TEXTURE_2D );
		}
	}
	
	public void DrawPrimitive(
			int inType,
			int inCount
			) {
		
		_mGL.glDrawArrays( inType, 0, inCount );
	}
	
	public void DrawPrimitive(
			int inType,
			FloatBuffer inPos,
			IntBuffer inColor,
			FloatBuffer inTex,
			int inCount
			) {
		
		SetPointer( inPos, inColor, inTex );
		DrawPrimitive( inType, inCount );
	}
	
	/**
	 * While off, vertex colours are ignored and the colour of SRSTFactorAlpha applies.
	 */
	public void DisableColorPoint() {
		
		_mColorPoint = false;
		mColorPointer();
	}
	
	public void EnableColorPoint() {
		
		_mColorPoint = true;
		mColorPointer();
	}
	
	/**
	 * Normal alpha blending.
	 */
	public void SRSBlend() {
		
		_mGL.glEnable( GL10.GL_BLEND );
		_mGL.glBlendFunc( GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA );
	}
	
	/**
	 * Source taken at one (premultiplied), for colours already scaled by SRSTFactorAlpha.
	 */
	public void SRSBlendSrcOne() {
		
		_mGL.glEnable( GL10.GL_BLEND );
		_mGL.glBlendFunc( GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA );
	}
	
	/**
	 * The current colour becomes inAlpha on all four channels (premultiplied white).
	 */
	public void SRSTFactorAlpha(
			float inAlpha
			) {
		
		_mGL.glColor4f( inAlpha, inAlpha, inAlpha, inAlpha );
	}
	
	void mBindTexture(
			int inTexture
			) {
		
		_mGL.glBindTexture( GL10.GL_TEXTURE_2D, inTexture );
	}
	
	private void mColorPointer() {
		
		if ( _mColorPoint && _mColor != null ) {
			_mGL.glEnableClientState( GL10.GL_COLOR_ARRAY );
			_mGL.glColorPointer( 4, GL10.GL_FIXED, 0, _mColor );
		}
		else {
			_mGL.glDisableClientState( GL10.GL_COLOR_ARRAY );
		}
	}
}
