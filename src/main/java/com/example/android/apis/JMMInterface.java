package com.example.android.apis;

import java.io.InputStream;

/**
 * Small callback interfaces shared by the library and its hosts.
 */
public class JMMInterface {
	/** Opens a named file for reading; null when it cannot be opened. */
	public interface IFile {
		public InputStream IFile_OnOpen(String inFileName);
	}
}
