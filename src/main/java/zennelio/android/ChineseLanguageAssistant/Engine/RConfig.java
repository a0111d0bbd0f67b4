/*
 * Holds app-wide constants and small helpers for the app name, a 1280×800 reference size and time
 * strings.
 */
package zennelio.android.ChineseLanguageAssistant.Engine;

import android.content.Context;

import com.example.android.apis.JMMAndroidActivity;

import java.util.Calendar;

public final class RConfig
{
	public static final boolean ADMOB = true;

	public static final String AppName = "國語辭典超級助手";
	public static final boolean DEBUG = false;	// 新功能測試

	public static String GetAppName(Context inContext)
	{
		return String.format("%s (%s)", AppName, JMMAndroidActivity.GetAppVersion(inContext));
	}

	static final int CW = 4;
	static final int CH = 6;
	/**
	 * A 4 by 6 grid, so 24 cells.
	 */
	static final int NUM = CW * CH;

	static final int WIDTH = 1280;
	static final int HEIGHT = 800;
	public static int MENU_WIDTH = 400;	// px
	public static final int ISHOW_COUNT = 5;
	public static final String[] START_WORK = null;

	/**
	 * Scales the reference width by a fraction and truncates: 0.25 gives 320.
	 */
	static int WidthPi(float inPi)
	{
		return (int) (WIDTH * inPi);
	}// WidthPi()

	static int HeightPi(float inPi)
	{
		return (int) (HEIGHT * inPi);
	}// HeightPi()

	static String RunTimeStr(int inTime)
	{
		// Whole thousands, then the next digit: 12345 gives "12.3".
		return String.format("%d.%d", inTime / 1000, inTime / 100 % 10);
	}// RunTimeStr()

	public static String GetDayTime()
	{
		Calendar cal = Calendar.getInstance();

		// Calendar months start at 0, hence the +1; minutes are zero-padded.
		String day = String.format("日期：%4d 年 %2d 月 %2d 日 %d:%02d",
				cal.get(Calendar.YEAR),
				cal.get(Calendar.MONTH) + 1,
				cal.get(Calendar.DAY_OF_MONTH),
				cal.get(Calendar.HOUR_OF_DAY),
				cal.get(Calendar.MINUTE));

		return day;
	}// GetDayTime()
}// RConfig
