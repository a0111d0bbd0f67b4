/*
 * Plays a timed effect in which a background fades by a blend factor while a text image slides in
 * from the right and out to the left. The static Render draws one frame from a run time and
 * returns true once that time reaches the base duration. The instance Render advances a clock set
 * by Start, while RunItem plays queued MItem entries one after another.
 */
package com.example.android.apis;

import java.util.ArrayList;
import java.util.List;

public class JOpenGLImageLight {
	private int _mBaseTime = 0;
	private int _mRunTime = 0;
	private int _mRangeTime = 0;
	private JOpenGLImage _miLightBack = null;
	private JOpenGLImage[] _miText = null;
	private final JOpenGLDevice _mD3D;
	
	private class MItem {
		private final int _mBase;
		private final int _mRange;
		private final JOpenGLImage _miBack;
		private final JOpenGLImage _miText;
		
		public MItem(
				JOpenGLImage inLightBack,
				JOpenGLImage inText,
				int inBaseTime,
				int inRangeTime
				) {
			
			_mBase = inBaseTime;
			_mRange = inRangeTime;
			
			_miBack = inLightBack;
			_miText = inText;
		}
	}
	
	private final List<MItem> _mBuffer;
	private int _mRunIndex = 0;
	
	public JOpenGLImageLight(
			JOpenGLDevice inD3D
			)
	{
		_mBuffer = new ArrayList<MItem>();
		_mD3D = inD3D;
	}
	
	public void Start() {
		Start( 2000, 200 );
	}
	
	/**
	 * Resets the clock; the no-argument form uses 2000 and 200, the same defaults AddItem uses.
	 */
	public void Start(
			int inBaseTime,
			int inRangeTime
			)
	{
		_mRunTime = 0;
		_mBaseTime = inBaseTime;
		_mRangeTime = inRangeTime;
	}
	
	public int BaseTime() {
		return _mBaseTime;
	}
	
	public int RunTime() {
		return _mRunTime;
	}
	
	public boolean Render(
			JOpenGLDevice inD3D,
			JOpenGLImage inLightBack,
			JOpenGLImage inText,
			int inTime
			)
	{
		// Nothing resets _mRunTime after completion, so this keeps returning true until Start is
		// called again.
		_mRunTime += inTime;
		
		return Render(
				inD3D,
				inLightBack,
				inText,
				_mRangeTime,
				_mBaseTime,
				_mRunTime 
				);
	}

	public static boolean Render(
			JOpenGLDevice inD3D,
			JOpenGLImage inLightBack,
			JOpenGLImage inText,
			int inRangeTime,
			int inBaseTime,
			int inRunTime
			)
	{
		if ( inBaseTime <= inRunTime ) {
			return true;
		}
		
		// Without a text image nothing is drawn, but false is still returned, so the time still
		// counts toward the duration.
		if ( inText != null && inText.IsImage() ) {

			final int backWidth = inD3D.GetBackWidth();
			final int halfTime = inBaseTime / 2;

			final float fade = JMM.FadeInOut(
					inRangeTime,
					inBaseTime,
					inRunTime 
					);
			
			if ( inLightBack != null ) {
				inD3D.DisableColorPoint();
				
				inD3D.SRSBlendSrcOne();

				inD3D.SRSTFactorAlpha(
						fade
						);
						
				inLightBack.RenderScale(
						0.0f,
						0.0f,
						inD3D.GetBackWidth(),
						1.0f
						);
				inD3D.EnableColorPoint();
				inD3D.SRSBlend();
			}

			// The text slides in during the first half and out during the second half.
			if ( inRunTime < halfTime ) {
				// A fade of 1 puts the text at x 0, and a fade of 0 puts it a full back width off
				// to the right, or to the left in the second half.
				inText.Render(
						backWidth * ( 1.0f - fade ),
						0.0f
						);
			}
			else {
				inText.Render(
						- backWidth * ( 1.0f - fade ),
						0.0f
						);
			}
			
		}
		
		return false;
	}
	
	/**
	 * SetImage must supply the text array first, because inId indexes it directly.
	 */
	public boolean Render(
			int inId, 
			int inTime 
			)
	{
		return Render(
				_mD3D,
				_miLightBack,
				_miText[ inId ],
				inTime 
				);
		
	}

	public void SetImage(
			JOpenGLImage inBackImage,
			JOpenGLImage[] inTextImage
			) {
		
		_miLightBack = inBackImage;
		_miText = inTextImage;
		
		if (_miLightBack == null && _miText != null) {
			_miLightBack = _miText[ 0 ];
		}
	}
	
	public void Clear() {
		
		_mBuffer.clear();
		_mRunTime = 0;
		_mRunIndex = 0;
	}
	
	public void AddItem(
			JOpenGLImage inLightBack,
			JOpenGLImage inText,
			int inBaseTime,
			int inRangeTime
			) {
		
		_mBuffer.add(
				new MItem(
						inLightBack,
						inText,
						inBaseTime,
						inRangeTime
						)						
				);
	}
	
	public void AddItem(
			JOpenGLImage inLightBack,
			JOpenGLImage inText
			) {
		
		_mBuffer.add(
				new MItem(
						inLightBack,
						inText,
						2000,
						200
						)						
				);
	}
	
	/**
	 * Uses the background current at call time, so SetImage must come first.
	 */
	public void AddItem(
			JOpenGLImage inText
			) {
		
		_mBuffer.add(
				new MItem(
						_miLightBack,
						inText,
						2000,
						200
						)						
				);
	}
	
	public boolean RunItem(
			int inTime 
			)
	{
		if ( _mRunIndex < _mBuffer.size() ) {
			
			final MItem data = _mBuffer.get( _mRunIndex );
			
			_mRunTime += inTime;

			if ( Render(
					_mD3D,
					data._miBack,
					data._miText,
					data._mRange,
					data._mBase,
					_mRunTime 
					) )
			{
				// Subtracting the duration keeps the overshoot: with base 2000 and run time 2016,
				// the next item starts at 16.
				_mRunTime -= data._mBase;
				_mRunIndex++;
			}
			
			return false;
		}
		
		return true;
	}

	public int GetRunIndex() {
		
		return _mRunIndex;
	}
}
