/*
 * Launches the main activity with no share intent, closes the font size dialog shown on first
 * start, then checks that the tab icons and labels are shown, that the help file was written to
 * external storage and that the word index is open.
 */
package zennelio.android.ChineseLanguageAssistant.F;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Environment;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import zennelio.android.ChineseLanguageAssistant.Engine.DB.RDBWordSeek;

/** The main activity starts. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void mainShowsMenuTabsFindPageAndResultBar() {
		final Activity activity = AppStart.Launch(null);
		final List<String> screen = AppStart.Screen(activity);
		// The first start asks for the font size.
		assertEquals("== dialog", screen.get(0));
		AppStart.Do(activity, "click:確定");
		final List<String> main = AppStart.Screen(activity);
		for (String tab : new String[] { "@ic_search_white_24dp", "@ic_list_white_24dp", "@m_article_white_24dp",
				"@ic_create_white_24dp", "@ic_folder_white_24dp", "單字", "片語", "句子", "@ic_layers_white_24dp" })
			assertTrue(tab, main.contains(tab));
		// Launch grants storage permission and mounts external storage, so the first start can
		// write 說明.txt under the app's folder.
		assertTrue(new File(Environment.getExternalStorageDirectory(), "ChineseLanguageAssistant/說明.txt").isFile());
		assertTrue(RDBWordSeek.GetSeek().IsOpen());
	}
}
