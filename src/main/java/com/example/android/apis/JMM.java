/*
 * Static helpers that mostly turn null or missing input into "", 0, -1, null or an empty array
 * instead of throwing. strchr16 and strstr do the field and span lookups that other helpers build
 * on, and atoi turns fields into numbers. Every MessageBox overload ends in mMessageBox. The only
 * shared state is one Random used by both shuffles.
 */
package com.example.android.apis;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.regex.Pattern;

/**
 * Static helpers: null-safe string tests and C-like string functions, byte and text conversion,
 * shuffles, and the app's toast and message box.
 */
public class JMM {

	/**
	 * One generator serves both rand overloads; java.util.Random can be shared between threads.
	 */
	private static final Random _mRandom = new Random();

	// ---- strings ---------------------------------------------------------------------------

	public static boolean strIsEmpty(
			String inStr
			) {
		return inStr == null || inStr.length() == 0;
	}

	// Not empty and not only whitespace (the full-width space counts as whitespace).
	public static boolean strIsTrue(
			String inStr
			) {
		if ( strIsEmpty( inStr ) ) {
			return false;
		}
		for ( int i = 0, n = inStr.length(); i < n; i++ ) {
			if ( !Character.isWhitespace( inStr.charAt( i ) ) ) {
				return true;
			}
		}
		return false;
	}

	public static boolean strIsEquals(
			String inLeft,
			String inRight
			) {
		// A null string equals only another null.
		if ( inLeft == null ) {
			return inRight == null;
		}
		return inLeft.equals( inRight );
	}

	public static boolean strIsEquals(
			String[] inLeft,
			String[] inRight
			) {
		// Two null arrays count as equal, one null against a non-null does not.
		if ( inLeft == null || inRight == null ) {
			return inLeft == inRight;
		}
		if ( inLeft.length != inRight.length ) {
			return false;
		}
		for ( int i = 0; i < inLeft.length; i++ ) {
			if ( !strIsEquals( inLeft[i], inRight[i] ) ) {
				return false;
			}
		}
		return true;
	}

	// Like C: leading whitespace, an optional sign, then digits; 0 when there are none.
	public static int atoi(
			String inStr
			) {
		if ( inStr == null ) {
			return 0;
		}
		final int n = inStr.length();
		int i = 0;
		// Traces "  -42abc": spaces skipped, '-' sets negative, digits give 42, 'a' stops the
		// scan, result -42.
		while ( i < n && Character.isWhitespace( inStr.charAt( i ) ) ) {
			i++;
		}
		boolean negative = false;
		if ( i < n && ( inStr.charAt( i ) == '-' || inStr.charAt( i ) == '+' ) ) {
			negative = inStr.charAt( i ) == '-';
			i++;
		}
		long ret = 0;
		for ( ; i < n; i++ ) {
			final char c = inStr.charAt( i );
			if ( c < '0' || c > '9' ) {
				break;
			}
			ret = ret * 10 + ( c - '0' );
			// Capping at one above Integer.MAX_VALUE stops long digit runs from overflowing the
			// long while letting "-2147483648" come out exact; larger positive values are clamped
			// to MAX_VALUE below.
			if ( ret > 1L + Integer.MAX_VALUE ) {
				ret = 1L + Integer.MAX_VALUE;
			}
		}
		if ( negative ) {
			ret = -ret;
		}
		return (int) Math.max( Integer.MIN_VALUE, Math.min( Integer.MAX_VALUE, ret ) );
	}

	public static int strmath(
			String inStr,
			int inIndex,
			char inSep
			) {
		// For example strmath("a\t12\tb", 1, '\t') is 12; a missing field gives "" and so 0.
		return atoi( strchr16( inStr, inIndex, inSep ) );
	}

	// Field inIndex of the first line of inStr split at inSep; "" when there is no such field.
	public static String strchr16(
			String inStr,
			int inIndex,
			char inSep
			) {
		if ( inStr == null || inIndex < 0 ) {
			return "";
		}
		// The line ends at the earlier of the first CR or LF, so fields on later lines are never
		// returned.
		int end = inStr.length();
		final int r = inStr.indexOf( '\r' );
		final int l = inStr.indexOf( '\n' );
		if ( r >= 0 && r < end ) {
			end = r;
		}
		if ( l >= 0 && l < end ) {
			end = l;
		}
		int start = 0;
		for ( int i = 0; i < inIndex; i++ ) {
			final int p = inStr.indexOf( inSep, start );
			// Fewer separators before the line end than inIndex means the field does not exist.
			if ( p < 0 || p >= end ) {
				return "";
			}
			start = p + 1;
		}
		int stop = inStr.indexOf( inSep, start );
		// The last field runs to the line end; "a,b,c\nd" with index 2 and ',' starts at 4, finds
		// no further comma and stops at 5, giving "c".
		if ( stop < 0 || stop > end ) {
			stop = end;
		}
		return inStr.substring( start, stop );
	}

	public static String strchr8(
			String inStr,
			int inIndex,
			char inSep
			) {
		return strchr16( inStr, inIndex, inSep );
	}

	// The text between the first inBegin and the next inEnd; "" when either is missing.
	public static String strstr(
			String inStr,
			String inBegin,
			String inEnd
			) {
		if ( inStr == null || inBegin == null || inEnd == null ) {
			return "";
		}
		final int s = inStr.indexOf( inBegin );
		if ( s < 0 ) {
			return "";
		}
		// The search for inEnd begins after inBegin, so equal markers work: "|x|" with "|" and "|"
		// gives "x".
		final int from = s + inBegin.length();
		final int e = inStr.indexOf( inEnd, from );
		if ( e < 0 ) {
			return "";
		}
		return inStr.substring( from, e );
	}

	// Every element split at the literal inSep (as String.split does), flattened.
	public static String[] strSplit(
			String[] inStrs,
			String inSep
			) {
		if ( inStrs == null ) {
			return new String[0];
		}
		// An empty separator returns an unsplit copy that keeps null elements, while splitting
		// drops them.
		if ( strIsEmpty( inSep ) ) {
			return inStrs.clone();
		}
		final List<String> ret = new ArrayList<String>();
		// Quoting makes "." or "|" split at that character, not as a pattern; String.split drops
		// trailing empty strings, so "a,b,," gives a and b.
		final String regex = Pattern.quote( inSep );
		for ( String s : inStrs ) {
			if ( s == null ) {
				continue;
			}
			for ( String t : s.split( regex ) ) {
				ret.add( t );
			}
		}
		return ret.toArray( new String[ret.size()] );
	}

	// Each text found between inBegin and the following inEnd.
	public static String[] strSplit(
			String inStr,
			String inBegin,
			String inEnd
			) {
		final List<String> ret = new ArrayList<String>();
		if ( inStr != null && !strIsEmpty( inBegin ) && !strIsEmpty( inEnd ) ) {
			int pos = 0;
			while ( true ) {
				final int s = inStr.indexOf( inBegin, pos );
				if ( s < 0 ) {
					break;
				}
				final int from = s + inBegin.length();
				final int e = inStr.indexOf( inEnd, from );
				if ( e < 0 ) {
					break;
				}
				ret.add( inStr.substring( from, e ) );
				// The next search starts after the matched inEnd, so spans never overlap: "<a><b>"
				// gives a and b; an inBegin without a following inEnd ends the scan.
				pos = e + inEnd.length();
			}
		}
		return ret.toArray( new String[ret.size()] );
	}

	public static String strReplace(
			String inStr,
			String inFrom,
			String inTo
			) {
		// An empty inFrom leaves the text unchanged; a null inTo deletes each match.
		if ( inStr == null || strIsEmpty( inFrom ) ) {
			return inStr;
		}
		return inStr.replace( inFrom, inTo == null ? "" : inTo );
	}

	// Each span from inBegin through the next inEnd is replaced by inTo.
	public static String strChange(
			String inStr,
			String inBegin,
			String inEnd,
			String inTo
			) {
		if ( inStr == null || strIsEmpty( inBegin ) || strIsEmpty( inEnd ) ) {
			return inStr;
		}
		final String to = inTo == null ? "" : inTo;
		final StringBuilder out = new StringBuilder();
		int pos = 0;
		while ( true ) {
			final int s = inStr.indexOf( inBegin, pos );
			if ( s < 0 ) {
				break;
			}
			final int e = inStr.indexOf( inEnd, s + inBegin.length() );
			if ( e < 0 ) {
				break;
			}
			// Keeps the text before the span, then inTo; both markers are dropped, so "x<1>y<2>z"
			// with "<", ">" and "#" gives "x#y#z".
			out.append( inStr, pos, s ).append( to );
			pos = e + inEnd.length();
		}
		// The tail after the last replaced span, including any inBegin without an inEnd, is kept
		// as is.
		return out.append( inStr.substring( pos ) ).toString();
	}

	// Index of the first element that contains inKey, or -1.
	public static int strIndexOf(
			String[] inStrs,
			String inKey
			) {
		if ( inStrs == null || inKey == null ) {
			return -1;
		}
		for ( int i = 0; i < inStrs.length; i++ ) {
			// A substring test, not equality.
			if ( inStrs[i] != null && inStrs[i].contains( inKey ) ) {
				return i;
			}
		}
		return -1;
	}

	public static String strArrayToStr(
			String[] inStrs,
			String inSep
			) {
		if ( inStrs == null ) {
			return "";
		}
		final StringBuilder out = new StringBuilder();
		for ( int i = 0; i < inStrs.length; i++ ) {
			// A null separator joins with nothing; null elements add nothing but still get
			// separators, so {"a", null, "b"} with "," gives "a,,b".
			if ( i > 0 && inSep != null ) {
				out.append( inSep );
			}
			if ( inStrs[i] != null ) {
				out.append( inStrs[i] );
			}
		}
		return out.toString();
	}

	public static boolean charIsEN(
			char inChar
			) {
		// True for the ASCII range 0 to 127.
		return inChar < 128;
	}

	// ---- numbers ---------------------------------------------------------------------------

	public static boolean isinmath(
			int inValue,
			int inMax
			) {
		// Half-open range, 0 inclusive to inMax exclusive, as an index check.
		return 0 <= inValue && inValue < inMax;
	}

	public static void rand(
			int[] inArray
			) {
		if ( inArray == null ) {
			return;
		}
		// Fisher-Yates in place: each position from the end swaps with a random index at or below
		// it, so every order is equally likely; arrays of length 0 or 1 are unchanged.
		for ( int i = inArray.length - 1; i > 0; i-- ) {
			final int k = _mRandom.nextInt( i + 1 );
			final int t = inArray[i];
			inArray[i] = inArray[k];
			inArray[k] = t;
		}
	}

	public static <T> void rand(
			T[] inArray
			) {
		if ( inArray == null ) {
			return;
		}
		for ( int i = inArray.length - 1; i > 0; i-- ) {
			final int k = _mRandom.nextInt( i + 1 );
			final T t = inArray[i];
			inArray[i] = inArray[k];
			inArray[k] = t;
		}
	}

	// 0..1: rises over the first inRange ms, 1 in the middle, falls over the last inRange ms
	// before inBase; 0 outside 0..inBase.
	public static float FadeInOut(
			int inRange,
			int inBase,
			int inRun
			) {
		// Traced with inRange 200 and inBase 1000: inRun 50 gives 0.25, 500 gives 1, 900 gives
		// 0.5, 1000 gives 0.
		if ( inRun < 0 || inRun >= inBase ) {
			return 0.0f;
		}
		if ( inRange <= 0 ) {
			return 1.0f;
		}
		float ret = 1.0f;
		ret = Math.min( ret, (float) inRun / inRange );
		ret = Math.min( ret, (float) ( inBase - inRun ) / inRange );
		return Math.max( 0.0f, ret );
	}

	// ---- bytes and text --------------------------------------------------------------------

	// Decodes by BOM (UTF-16LE, UTF-16BE or UTF-8); UTF-8 without one; null gives "".
	public static String ByteToString(
			byte[] inData
			) {
		if ( inData == null ) {
			return "";
		}
		final int n = inData.length;
		// Bytes are signed, so each is masked with 0xff before comparing; the matched mark is left
		// out of the result, and UTF-16 without a mark falls through to UTF-8.
		if ( n >= 2 && ( inData[0] & 0xff ) == 0xff && ( inData[1] & 0xff ) == 0xfe ) {
			return new String( inData, 2, n - 2, StandardCharsets.UTF_16LE );
		}
		if ( n >= 2 && ( inData[0] & 0xff ) == 0xfe && ( inData[1] & 0xff ) == 0xff ) {
			return new String( inData, 2, n - 2, StandardCharsets.UTF_16BE );
		}
		if ( n >= 3 && ( inData[0] & 0xff ) == 0xef && ( inData[1] & 0xff ) == 0xbb
				&& ( inData[2] & 0xff ) == 0xbf ) {
			return new String( inData, 3, n - 3, StandardCharsets.UTF_8 );
		}
		return new String( inData, StandardCharsets.UTF_8 );
	}

	public static String Big5ToString(
			byte[] inData
			) {
		if ( inData == null ) {
			return "";
		}
		// Charset.forName throws an IllegalArgumentException subclass when the charset is
		// unsupported, and the bytes are then read as UTF-8.
		try {
			return new String( inData, Charset.forName( "Big5" ) );
		}
		catch ( IllegalArgumentException e ) {
			return new String( inData, StandardCharsets.UTF_8 );
		}
	}

	public static byte[] StringToByte(
			String inStr
			) {
		// Always UTF-8, whatever the platform default.
		return inStr == null ? null : inStr.getBytes( StandardCharsets.UTF_8 );
	}

	// null when inStr is null or the charset is not supported.
	public static byte[] StringToByte(
			String inStr,
			String inCharset
			) {
		if ( inStr == null || inCharset == null ) {
			return null;
		}
		try {
			// Both an illegal and an unsupported charset name throw IllegalArgumentException
			// subclasses, so both give null.
			return inStr.getBytes( Charset.forName( inCharset ) );
		}
		catch ( IllegalArgumentException e ) {
			return null;
		}
	}

	// UTF-16LE with its BOM.
	public static byte[] StringToByteUTF16(
			String inStr
			) {
		if ( inStr == null ) {
			return null;
		}
		// The UTF_16LE encoder writes no mark of its own, so two bytes are put in front, which
		// ByteToString recognises and strips.
		final byte[] text = inStr.getBytes( StandardCharsets.UTF_16LE );
		final byte[] ret = new byte[text.length + 2];
		ret[0] = (byte) 0xff;
		ret[1] = (byte) 0xfe;
		System.arraycopy( text, 0, ret, 2, text.length );
		return ret;
	}

	// ---- UI --------------------------------------------------------------------------------

	public static void Toast(
			Context inContext,
			String inText
			) {
		android.widget.Toast.makeText( inContext, inText, android.widget.Toast.LENGTH_SHORT ).show();
	}

	public static void MessageBox(
			Context inContext,
			String inMessage
			) {
		// Theme 0 and no title.
		mMessageBox( inContext, 0, inMessage, null, null, null );
	}

	public static void MessageBox(
			Context inContext,
			String inMessage,
			String inTitle
			) {
		mMessageBox( inContext, 0, inMessage, null, inTitle, null );
	}

	public static void MessageBox(
			Context inContext,
			int inTheme,
			String inMessage
			) {
		mMessageBox( inContext, inTheme, inMessage, null, null, null );
	}

	public static void MessageBox(
			Context inContext,
			int inTheme,
			String inMessage,
			String inTitle
			) {
		mMessageBox( inContext, inTheme, inMessage, null, inTitle, null );
	}

	// A list of items; a null array shows nothing.
	public static void MessageBox(
			Context inContext,
			String[] inItems,
			String inTitle
			) {
		// A null list shows no dialog, unlike a null message, which still shows one.
		if ( inItems != null ) {
			mMessageBox( inContext, 0, null, inItems, inTitle, null );
		}
	}

	public static void MessageBox(
			Context inContext,
			int inTheme,
			String[] inItems,
			String inTitle,
			DialogInterface.OnClickListener inListener
			) {
		if ( inItems != null ) {
			mMessageBox( inContext, inTheme, null, inItems, inTitle, inListener );
		}
	}

	private static void mMessageBox(
			Context inContext,
			int inTheme,
			String inMessage,
			String[] inItems,
			String inTitle,
			DialogInterface.OnClickListener inListener
			) {
		// Theme 0 is the context's default dialog theme.
		final AlertDialog.Builder builder = new AlertDialog.Builder( inContext, inTheme );
		if ( inTitle != null ) {
			builder.setTitle( inTitle );
		}
		// A list gets only a negative button and sends taps to inListener; a message gets only a
		// positive button; neither button has a listener.
		if ( inItems != null ) {
			builder.setItems( inItems, inListener );
			builder.setNegativeButton( "取消", null );
		}
		else {
			builder.setMessage( inMessage );
			builder.setPositiveButton( "確定", null );
		}
		builder.create().show();
	}

	// false when no activity answers the intent.
	public static boolean StartActivityForResult(
			Activity inActivity,
			Intent inIntent,
			int inRequestCode
			) {
		try {
			// The result comes back to inActivity's onActivityResult with inRequestCode.
			inActivity.startActivityForResult( inIntent, inRequestCode );
			return true;
		}
		catch ( ActivityNotFoundException e ) {
			return false;
		}
	}
}
