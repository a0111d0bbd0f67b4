package com.example.android.apis;

import android.content.Context;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * Rows of text: a growable list of strings with searches, and loading and saving as line-based
 * text (a null row is kept as "").
 */
public class JMMStringArray {

	private final List<String> _mList = new ArrayList<String>();
	private int _mFindIndex = -1;	// row of the last Find(key, prevRow) hit

	public static boolean No(
			JMMStringArray inCSV
			) {
		return inCSV == null || inCSV.GetCount() == 0;
	}

	// ---- adding ----------------------------------------------------------------------------

	public void Add(
			String inStr
			) {
		_mList.add( inStr == null ? "" : inStr );
	}

	public void Add(
			String[] inStrs
			) {
		if ( inStrs != null ) {
			for ( String s : inStrs ) {
				Add( s );
			}
		}
	}

	public void Add(
			JMMStringArray inCSV
			) {
		if ( inCSV != null ) {
			_mList.addAll( new ArrayList<String>( inCSV._mList ) );
		}
	}

	// Adds inStr only when no row equals it; true when it was added.
	public boolean AddCheck(
			String inStr
			) {
		if ( inStr == null || _mList.contains( inStr ) ) {
			return false;
		}
		_mList.add( inStr );
		return true;
	}

	public void AddCheck(
			String[] inStrs
			) {
		if ( inStrs != null ) {
			for ( String s : inStrs ) {
				AddCheck( s );
			}
		}
	}

	// One row per line; "" adds one empty row and a trailing line break adds none.
	public void AddLine(
			String inText
			) {
		if ( inText == null ) {
			return;
		}
		final String[] lines = inText.split( "\r\n|\r|\n", -1 );
		int n = lines.length;
		if ( n > 1 && lines[n - 1].length() == 0 ) {
			n--;
		}
		for ( int i = 0; i < n; i++ ) {
			_mList.add( lines[i] );
		}
	}

	// Each text between inBegin and inEnd.
	public void AddString(
			String inStr,
			String inBegin,
			String inEnd
			) {
		Add( JMM.strSplit( inStr, inBegin, inEnd ) );
	}

	public void Copy(
			JMMStringArray inCSV
			) {
		if ( inCSV == this ) {
			return;
		}
		_mList.clear();
		Add( inCSV );
	}

	// ---- removing --------------------------------------------------------------------------

	public void RemoveAll() {
		_mList.clear();
	}

	public void RemoveAt(
			int inIndex
			) {
		if ( JMM.isinmath( inIndex, _mList.size() ) ) {
			_mList.remove( inIndex );
		}
	}

	// Removes every row equal to inStr; true when any was removed.
	public boolean RemoveCheck(
			String inStr
			) {
		return _mList.removeAll( Collections.singleton( inStr == null ? "" : inStr ) );
	}

	public void RemoveEmpty() {
		_mList.removeAll( Collections.singleton( "" ) );
	}

	// Keeps the first of equal rows.
	public void DeleteSame() {
		final List<String> buf = new ArrayList<String>( new LinkedHashSet<String>( _mList ) );
		_mList.clear();
		_mList.addAll( buf );
	}

	// Keeps the rows that contain inChar.
	public void Select(
			char inChar
			) {
		for ( int i = _mList.size() - 1; i >= 0; i-- ) {
			if ( _mList.get( i ).indexOf( inChar ) < 0 ) {
				_mList.remove( i );
			}
		}
	}

	public void Sort() {
		Collections.sort( _mList );
	}

	// ---- reading ---------------------------------------------------------------------------

	public int GetCount() {
		return _mList.size();
	}

	public String GetAt(
			int inIndex
			) {
		return JMM.isinmath( inIndex, _mList.size() ) ? _mList.get( inIndex ) : null;
	}

	public String[] ToArray() {
		return _mList.toArray( new String[_mList.size()] );
	}

	public String GetString() {
		return JMM.strArrayToStr( ToArray(), "\r\n" );
	}

	// The next row containing inKey after the row inPrevRow (a row returned before, or null to
	// start at the top); "" when there is none.
	public String Find(
			String inKey,
			String inPrevRow
			) {
		int start = 0;
		if ( inPrevRow != null ) {
			start = mIndexOfRow( inPrevRow ) + 1;
		}
		_mFindIndex = FindIndex( inKey, start );
		return _mFindIndex < 0 ? "" : _mList.get( _mFindIndex );
	}

	// The first row at or after inStart containing inKey, or inDefault.
	public String Find(
			String inKey,
			int inStart,
			String inDefault
			) {
		final int i = FindIndex( inKey, inStart );
		return i < 0 ? inDefault : _mList.get( i );
	}

	// The first row starting with inKey, or null.
	public String FindEx(
			String inKey
			) {
		final int i = FindIndexEx( inKey );
		return i < 0 ? null : _mList.get( i );
	}

	// Index of the first row at or after inStart containing inKey, or -1.
	public int FindIndex(
			String inKey,
			int inStart
			) {
		if ( inKey == null ) {
			return -1;
		}
		for ( int i = Math.max( 0, inStart ), n = _mList.size(); i < n; i++ ) {
			if ( _mList.get( i ).contains( inKey ) ) {
				return i;
			}
		}
		return -1;
	}

	// Index of the first row starting with inKey, or -1.
	public int FindIndexEx(
			String inKey
			) {
		if ( inKey == null ) {
			return -1;
		}
		for ( int i = 0, n = _mList.size(); i < n; i++ ) {
			if ( _mList.get( i ).startsWith( inKey ) ) {
				return i;
			}
		}
		return -1;
	}

	// The rows containing inKey.
	public JMMStringArray FindString(
			String inKey
			) {
		final JMMStringArray ret = new JMMStringArray();
		for ( int i = FindIndex( inKey, 0 ); i >= 0; i = FindIndex( inKey, i + 1 ) ) {
			ret._mList.add( _mList.get( i ) );
		}
		return ret;
	}

	// Index of the first row equal to inKey or whose first tab field equals it, or -1.
	public int IndexOf(
			String inKey
			) {
		if ( inKey == null ) {
			return -1;
		}
		for ( int i = 0, n = _mList.size(); i < n; i++ ) {
			final String row = _mList.get( i );
			if ( row.equals( inKey ) || JMM.strchr16( row, 0, '\t' ).equals( inKey ) ) {
				return i;
			}
		}
		return -1;
	}

	// ---- loading and saving ----------------------------------------------------------------

	// An asset in UTF-16 (by BOM, little-endian without one).
	public void LoadAssetsCSV16(
			Context inContext,
			String inName
			) {
		LoadCSV16( JMMFile.LoadAssetsFile( inContext, inName ) );
	}

	// An asset in UTF-8 (a BOM is skipped).
	public void LoadAssetsCSV8(
			Context inContext,
			String inName
			) {
		LoadCSV( JMMFile.LoadAssetsFile( inContext, inName ) );
	}

	// Text decoded by BOM (see JMM.ByteToString).
	public void LoadCSV(
			byte[] inData
			) {
		mSetText( inData == null ? null : JMM.ByteToString( inData ) );
	}

	public void LoadCSV16(
			byte[] inData
			) {
		String text = null;
		if ( inData != null ) {
			final boolean bom = inData.length >= 2
					&& ( ( ( inData[0] & 0xff ) == 0xff && ( inData[1] & 0xff ) == 0xfe )
					|| ( ( inData[0] & 0xff ) == 0xfe && ( inData[1] & 0xff ) == 0xff ) );
			text = bom ? JMM.ByteToString( inData ) : new String( inData, StandardCharsets.UTF_16LE );
		}
		mSetText( text );
	}

	// Replaces the rows with the file's lines; a missing file or unknown charset leaves none.
	public int LoadCSV(
			String inPath,
			String inCharset
			) {
		String text = null;
		final byte[] data = inPath == null ? null : JMMFile.LoadFile( inPath );
		if ( data != null && inCharset != null ) {
			try {
				text = new String( data, Charset.forName( inCharset ) );
			}
			catch ( IllegalArgumentException e ) {
				text = null;
			}
		}
		mSetText( text );
		return GetCount();
	}

	public void LoadUTF8CSV(
			String inPath
			) {
		LoadCSV( inPath, "UTF-8" );
	}

	// Each row followed by CRLF, in UTF-8.
	public boolean SaveUTF8CSV(
			String inPath
			) {
		if ( inPath == null ) {
			return false;
		}
		final StringBuilder out = new StringBuilder();
		for ( String s : _mList ) {
			out.append( s ).append( "\r\n" );
		}
		return JMMFile.SaveFile( inPath, out.toString().getBytes( StandardCharsets.UTF_8 ) );
	}

	private void mSetText(
			String inText
			) {
		_mList.clear();
		if ( inText != null && inText.length() > 0 && inText.charAt( 0 ) == '\uFEFF' ) {
			inText = inText.substring( 1 );
		}
		if ( !JMM.strIsEmpty( inText ) ) {
			AddLine( inText );
		}
	}

	// The row of the last Find hit when inRow is that row, else the first equal row, or -1.
	private int mIndexOfRow(
			String inRow
			) {
		if ( JMM.isinmath( _mFindIndex, _mList.size() ) && inRow.equals( _mList.get( _mFindIndex ) ) ) {
			return _mFindIndex;
		}
		return _mList.indexOf( inRow );
	}
}
