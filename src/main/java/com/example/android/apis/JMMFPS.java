/*
 * Counts calls per 1000 time units: RunFPS adds each elapsed time and, once the total reaches
 * 1000, returns the count and keeps the excess; otherwise it returns 0.
 */
package com.example.android.apis;

public class JMMFPS {

	private int _mFPSTime = 0;
    private int _mFPSCount = 0;
    
	public JMMFPS() {

	}
	
	public int RunFPS(
			int inTime
			)
	{
		_mFPSTime += inTime;
        _mFPSCount++;
        
        if ( _mFPSTime < 1000 ) {
        	
        }
        else {
	        final int ret = _mFPSCount;
	        
        	_mFPSCount = 0;
	        _mFPSTime -= 1000;
	        
	        return ret;
        }
        
        return 0;
	}
	
}
