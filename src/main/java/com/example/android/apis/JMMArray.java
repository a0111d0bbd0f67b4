/*
 * Static helpers for int and generic arrays: in-place bubble sorts, fills, element-wise add and
 * copy, range filling, and JMMIntArray, a growable list-backed int array. The sorts repeat full
 * passes until a pass makes no swap, so an already sorted or empty array costs one pass. The
 * null-checked helpers do nothing on a null buffer, and the two-buffer helpers touch only the
 * first min(lengths) elements.
 */
package com.example.android.apis;

import java.util.ArrayList;
import java.util.List;

public class JMMArray {

	public static JMMIntArray NewIntArray() {
		return new JMMIntArray();
	}
	
	public static JMMIntArray NewIntArray(
			int[] inArray
			)
	{
		return new JMMIntArray( inArray );
	}
	
	/**
	 * Sorts ascending in place and returns the same array: [3,1,2] becomes [1,2,3] after the first
	 * pass, and a second pass with no swap ends the loop.
	 */
	public static int[] SortToMax(
			int[] inSrc
			) {
		final int length = inSrc.length - 1;
		do {
			boolean ok = true; 
			
			for (int i = 0; i < length; ++i) {
				final int bi = inSrc[i];
				final int bi2 = inSrc[i+1];
				
				if ( bi > bi2 ) {
					inSrc[i] = bi2;
					inSrc[i+1] = bi;
					ok = false;
				}
			}
			
			if ( ok ) {
				break;
			}
		} while( true );
		
		return inSrc;
	}
	
	/**
	 * Uses the same pass loop as SortToMax with the comparison reversed, so the largest values end
	 * up first.
	 */
	public static void SortToMin(
			int[] inSrc
			) {
		final int length = inSrc.length - 1;
		do {
			boolean ok = true; 
			
			for (int i = 0; i < length; ++i) {
				final int bi = inSrc[i];
				final int bi2 = inSrc[i+1];
				
				if ( bi < bi2 ) {
					inSrc[i] = bi2;
					inSrc[i+1] = bi;
					ok = false;
				}
			}
			
			if ( ok ) {
				break;
			}
		} while( true );
	}
	
	public static int[] RandIntArray(
			int inStart,
			int inCount
			)
	{
		// InitIntArray(5, 3) yields [5, 6, 7] before the array is handed to JMM.rand.
		int[] ret = InitIntArray( inStart, inCount );
	
		JMM.rand( ret );
		
		return ret;
	}
	
	public static int[] InitIntArray(
			int inStart,
			int inCount
			)
	{
		final int[] ret = new int[ inCount ];
	
		for ( int i = 0; i < inCount; i++ ) {
			ret[i] = inStart + i;
		}
	
		return ret;		
	}

	public interface IS {
		public boolean Is(
				Object inLeft,
				Object inRight
				);
	}
	
	/**
	 * Swaps neighbours whenever Is(left, right) is true, so Is must mean "left belongs after
	 * right" and must be false for equal elements, or passes never stop.
	 */
	public static <T> void Sort(
			T[] inSrc,
			IS inIs
			) {
		final int length = inSrc.length - 1;
		do {
			boolean ok = true; 
			
			for (int i = 0; i < length; ++i) {
				final T bi = inSrc[ i ];
				final T bi2 = inSrc[ i + 1 ];
				
				if ( inIs.Is( bi, bi2 ) ) {
					inSrc[ i ] = bi2;
					inSrc[ i + 1 ] = bi;
					ok = false;
				}
			}
			
			if ( ok ) {
				break;
			}
		} while( true );
	}
	
	/**
	 * Inserts inObj before the first element e with Is(inObj, e), else appends. The same Is gives
	 * opposite orders here and in Sort: left < right keeps this list ascending but makes Sort
	 * descending.
	 */
	public static <T> void Add(
			List<T> inSrc,
			T inObj,
			IS inIs
			) {
		final int length = inSrc.size();
		
		for (int i = 0; i < length; ++i) {
			final T bi = inSrc.get( i );
			
			if ( inIs.Is( inObj, bi ) ) {
				inSrc.add(
						i,
						inObj
						);
				
				return;
			}
		}
		
		inSrc.add( inObj );
	}
	
	public static <T> boolean IN(
			T[] inBuffer,
			int inIndex
			)
	{
		return ( inIndex >= 0 && inIndex < inBuffer.length );
	}
	
	/**
	 * Sums with int wraparound on overflow; a null buffer gives 0.
	 */
	public static int All(
				int[] inBuffer
				)
	{
		int ret = 0;
		if (inBuffer != null) {
			for (int i = 0; i < inBuffer.length; i++) {
				ret += inBuffer[ i ];
			}
			return ret;
		}
	
		return 0;
	}
	
	public static void Init(
				int[] inDestBuffer
				)
	{
		if (inDestBuffer != null) {
			final int nb = inDestBuffer.length;
	
			for (int i = 0; i < nb; i++) {
				inDestBuffer[ i ] = 0;
			}
		}
	}
	
	public static void Copy(
				int[] inDestBuffer,
				int[] inSrcBuffer
				)
	{
		if (inDestBuffer != null && inSrcBuffer != null) {
			final int nb = Math.min( inSrcBuffer.length, inDestBuffer.length );
	
			for (int i = 0; i < nb; i++) {
				inDestBuffer[ i ] = inSrcBuffer[ i ]; 
			}
		}
	}
	
	public static void Copy(
				int[] inDestBuffer,
				int inVal
				)
	{
		if (inDestBuffer != null) {
			final int nb = inDestBuffer.length;
	
			for (int i = 0; i < nb; i++) {
				inDestBuffer[ i ] = inVal; 
			}
		}
	}
	
	public static void Add(
				int[] inDestBuffer,
				int[] inSrcBuffer
				)
	{
		if (inDestBuffer != null && inSrcBuffer != null) {
			final int nb = Math.min( inSrcBuffer.length, inDestBuffer.length );
	
			for (int i = 0; i < nb; i++) {
				inDestBuffer[ i ] += inSrcBuffer[ i ]; 
			}
		}
	}
	
	public static void Add(
				int[] inDestBuffer,
				int inAdd
				)
	{
		if (inDestBuffer != null) {
			final int nb = inDestBuffer.length;
	
			for (int i = 0; i < nb; i++) {
				inDestBuffer[ i ] += inAdd; 
			}
		}
	}
	
	/**
	 * Growable int list of boxed Integers: Copy replaces the contents, and the Add overloads
	 * append.
	 */
	public static class JMMIntArray {

		private final List<Integer> _mList;
		
		public JMMIntArray() {

			_mList = new ArrayList<Integer>();
		}
		
		public JMMIntArray(
				int[] inArray
				) {
			_mList = new ArrayList<Integer>();
			
			Copy( inArray );
		}
		
		public void RemoveAll() {
			
			_mList.clear();
		}
		
		public void Copy(
				int[] inArray
				) {
			RemoveAll();
			Add( inArray );
		}
		
		public void Add(
				int[] inArray
				) {
			
			final int nb = inArray.length;
			
			for ( int i = 0; i < nb; i++ ) {
				
				_mList.add( inArray[ i ] );
			}
		}
		
		public void Add(
				Integer[] inArray
				) {
			
			final int nb = inArray.length;
			
			for ( int i = 0; i < nb; i++ ) {
				
				_mList.add( inArray[ i ] );
			}
		}

		public void Add(
				int inInt
				)
		{
			_mList.add( Integer.valueOf( inInt ) );
		}
		
		public int[] ToArray() {
			
			final int nb = _mList.size();
			
			final int[] ret = new int[ nb ];
			
			for ( int i = 0; i < nb; i++ ) {
				
				// Unboxing here needs every stored entry to be non-null.
				ret[ i ] = _mList.get( i );
			}
			
			return ret;
		}
		
		public int GetCount() {
			
			return _mList.size();
		}
		
		public int GetAt(
				int inIndex
				) {
			
			// An index rejected by JMM.isinmath yields 0 rather than an exception.
			if ( JMM.isinmath( inIndex, _mList.size() ) ) {

				return _mList.get( inIndex );
			}
			
			return 0;
		}
	}
}
