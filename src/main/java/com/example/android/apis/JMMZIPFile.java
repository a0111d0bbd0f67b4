package com.example.android.apis;

import android.content.res.AssetManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

/**
 * Reads one entry of a packed asset. A packed asset (.fff) is a plain zip archive of deflated
 * NAME.TXT entries; its index gives, for each entry, the byte offset of the entry's compressed data
 * inside the archive (the "seek", always above 0). The entry is inflated as raw deflate from there.
 */
public class JMMZIPFile {
	private static final int BUFFER_SIZE = 8192;

	/**
	 * The bytes of the entry whose compressed data starts at inSeek, or null when the asset is
	 * missing, inSeek is 0 or below, or the data there does not inflate.
	 */
	public static byte[] UnCompress(AssetManager inAssets, String inFile, int inSeek) {
		if( inAssets == null || JMM.strIsEmpty(inFile) || inSeek <= 0 ) {
			return null;
		}
		InputStream in = null;
		final Inflater inflater = new Inflater(true);
		try {
			in = inAssets.open(inFile);
			if( !mSkip(in, inSeek) ) {
				return null;
			}
			return mInflate(in, inflater);
		} catch( IOException e ) {
			return null;
		} catch( DataFormatException e ) {
			return null;
		} finally {
			inflater.end();
			mClose(in);
		}
	}

	/**
	 * The entry named inName (for example "001.TXT") as rows, its text decoded by its byte-order
	 * mark. inIndexCSV holds the index rows "NAME \t seek". Null when the index is null or has no
	 * such name, or the entry cannot be read.
	 */
	public static JMMStringArray UnCompressToCSV(AssetManager inAssets, String inFile, JMMStringArray inIndexCSV, String inName) {
		if( inIndexCSV == null || JMM.strIsEmpty(inName) ) {
			return null;
		}
		// The tab keeps "1.TXT" from matching the row of "11.TXT" or "1.TXT.bak".
		final String row = inIndexCSV.FindEx(inName + "\t");
		if( JMM.strIsEmpty(row) ) {
			return null;
		}
		final byte[] data = UnCompress(inAssets, inFile, JMM.strmath(row, 1, '\t'));
		if( data == null ) {
			return null;
		}
		final JMMStringArray ret = new JMMStringArray();
		ret.LoadCSV(data);
		return ret;
	}

	/**
	 * Skips exactly inCount bytes; false when the stream ends first.
	 */
	private static boolean mSkip(InputStream in, long inCount) throws IOException {
		while( inCount > 0 ) {
			long n = in.skip(inCount);
			if( n <= 0 ) {
				// skip may refuse to move; reading one byte tells a pause from the end.
				if( in.read() < 0 ) {
					return false;
				}
				n = 1;
			}
			inCount -= n;
		}
		return true;
	}

	/**
	 * Inflates until the deflate stream ends. Running out of input first means the offset was
	 * wrong or the file is cut short, and gives a DataFormatException.
	 */
	private static byte[] mInflate(InputStream in, Inflater inInflater) throws IOException, DataFormatException {
		final ByteArrayOutputStream out = new ByteArrayOutputStream();
		final byte[] input = new byte[BUFFER_SIZE];
		final byte[] output = new byte[BUFFER_SIZE];
		boolean end = false;
		while( !inInflater.finished() ) {
			if( inInflater.needsInput() ) {
				if( end ) {
					throw new DataFormatException("unexpected end of packed data");
				}
				final int n = in.read(input);
				if( n < 0 ) {
					// Raw deflate may want one byte past the data; a zero byte is the usual filler.
					input[0] = 0;
					inInflater.setInput(input, 0, 1);
					end = true;
				} else {
					inInflater.setInput(input, 0, n);
				}
			}
			final int n = inInflater.inflate(output);
			if( n > 0 ) {
				out.write(output, 0, n);
			} else if( inInflater.needsDictionary() ) {
				throw new DataFormatException("packed data needs a dictionary");
			}
		}
		return out.toByteArray();
	}

	private static void mClose(InputStream in) {
		if( in != null ) {
			try {
				in.close();
			} catch( IOException e ) {
				// nothing to do: the data is already read
			}
		}
	}
}
