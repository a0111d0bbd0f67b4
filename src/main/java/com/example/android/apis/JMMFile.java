package com.example.android.apis;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * File helpers: folders on the device and on external storage (the SD card), whole-file reads
 * and writes, and asset reads.
 */
public class JMMFile {
	/** The folder inSub under inRoot, made when missing. */
	public static String Dir(String inRoot, String inSub) {
		final File dir = new File(inRoot, inSub);
		dir.mkdirs();
		return dir.toString();
	}

	public static boolean SDCardIs() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/** The folder inSub on external storage, made when missing; null when none is mounted. */
	public static String SDCardDir(String inSub) {
		if (!SDCardIs()) {
			return null;
		}
		return Dir(Environment.getExternalStorageDirectory().toString(), inSub);
	}

	public static String SDCardFile(String inDir, String inName) {
		return new File(new File(Environment.getExternalStorageDirectory(), inDir), inName).toString();
	}

	/** True, after showing inMessage and asking for it, when storage may not be written. */
	public static boolean NoSDCardPermission(Activity inActivity, String inMessage) {
		final String perm = Manifest.permission.WRITE_EXTERNAL_STORAGE;
		if (inActivity.checkSelfPermission(perm) == PackageManager.PERMISSION_GRANTED) {
			return false;
		}
		JMM.Toast(inActivity, inMessage);
		inActivity.requestPermissions(new String[] { perm }, 0);
		return true;
	}

	public static byte[] LoadFile(File inFile) {
		try {
			return mRead(new FileInputStream(inFile));
		} catch (IOException e) {
			return null;
		}
	}

	public static byte[] LoadFile(String inFileName) {
		return LoadFile(new File(inFileName));
	}

	public static byte[] LoadFile(URL inUrl) {
		try {
			return mRead(inUrl.openStream());
		} catch (IOException e) {
			return null;
		}
	}

	public static boolean SaveFile(File inFile, byte[] inData) {
		try (FileOutputStream out = new FileOutputStream(inFile)) {
			out.write(inData);
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	public static boolean SaveFile(String inFileName, byte[] inData) {
		return SaveFile(new File(inFileName), inData);
	}

	public static byte[] LoadAssetsFile(Context inContext, String inName) {
		try {
			return mRead(inContext.getAssets().open(inName));
		} catch (IOException e) {
			return null;
		}
	}

	private static byte[] mRead(InputStream inStream) throws IOException {
		try (InputStream in = inStream) {
			final ByteArrayOutputStream out = new ByteArrayOutputStream();
			final byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			return out.toByteArray();
		}
	}
}
