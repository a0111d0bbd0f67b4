/*
 * Callbacks for file access: raw asset streams, CSV loading into string arrays, and a
 * JMMInterface.IFile opener.
 */
package zennelio.android.ChineseLanguageAssistant.Engine;

import com.example.android.apis.JMMInterface;
import com.example.android.apis.JMMStringArray;

import java.io.InputStream;

public interface REngineListen 
{
	public InputStream      OpenFile(String inFileName);
	public JMMStringArray   LoadCSV16(String inFileName);
	public JMMStringArray   LoadCSV8(String inFileName);
	public JMMInterface.IFile FileListen();
}// class
