/*
 * Each test starts the share activity with AppStart helpers, reads the screen as a list of labels
 * and acts by clicking those labels. The tests cover the result list and how its dialogs close,
 * saving to a file, sending the output, simple mode with speech, and an intent that carries no
 * text. mShare must be used before any step, because result rows only show once the looper clock
 * has moved on.
 */
package zennelio.android.ChineseLanguageAssistant.Engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.speech.tts.TextToSpeech;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;

import zennelio.android.ChineseLanguageAssistant.F.AppStart;
import zennelio.android.ChineseLanguageAssistant.F.R;
import zennelio.android.ChineseLanguageAssistant.LIB.RLIBSpeak;

/** The share activity (RViewEngine) searches the shared text and offers its tools. */
@RunWith(RobolectricTestRunner.class)
public class RViewEngineTest {
	/**
	 * Shared text used by most tests; they expect its search to give four results.
	 */
	private static final String TEXT = "中國學生明天好學";

	/** Starts the share activity; result rows are added 200 ms apart, so the clock is moved on. */
	private static Activity mShare(String inText) {
		final Activity activity = AppStart.Launch(AppStart.Share(inText));
		// Launch has already idled; three more seconds of looper time cover the rows, since for
		// example four rows at 200 ms apart need only 800 ms.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		return activity;
	}

	@Test
	public void resultListsWordsLoneWordOpensAndLastCloseEnds() {
		final Activity one = mShare("中國");
		final List<String> screen = AppStart.Screen(one);
		// Screen puts a window header line at index 0, so index 1 is the first text of the newest
		// window, here the result count.
		assertEquals("搜尋結果：1個", screen.get(1));
		assertTrue(screen.contains("國名。位於亞洲東部，歷史悠久。"));
		// With a single result, one close is enough to finish the activity.
		AppStart.Do(one, "click:結束");
		assertTrue(one.isFinishing());

		final Activity activity = mShare(TEXT);
		final List<String> many = AppStart.Screen(activity);
		assertEquals("搜尋結果：4個", many.get(1));
		// Each row shows the characters of its word and their zhuyin reading.
		for (String s : new String[] { "明", "天", "ㄊㄧㄢ", "好", "ㄏㄠ" }) assertTrue(s, many.contains(s));
		assertFalse(many.contains("國名。位於亞洲東部，歷史悠久。"));
		// A row's find (⋮, search, 中) opens a second result dialog: only closing both ends the activity.
		AppStart.Do(activity, "click:@ic_more_vert_white_18dp");
		// The search icon is clicked in the latest popup's own content view; Idle then runs the
		// search it starts.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.drawable.ic_search_white_24dp).performClick();
		AppStart.Idle();
		AppStart.Do(activity, "click:中");
		// Each open result dialog has its own 結束 button, so two are counted.
		assertEquals(2, Collections.frequency(AppStart.Screen(activity), "結束"));
		AppStart.Do(activity, "click:結束");
		// Closing the top dialog leaves the first result dialog, and the activity stays.
		assertFalse(activity.isFinishing());
		AppStart.Do(activity, "click:結束");
		assertTrue(activity.isFinishing());
	}

	@Test
	public void saveWritesUtf16TextAndRefusesTakenName() throws Exception {
		final Activity activity = mShare(TEXT);
		final File file = new File(Environment.getExternalStorageDirectory(), "ChineseLanguageAssistant/TextDir/t1.txt");
		// Run twice with the same name: the first pass writes t1.txt and the second must be
		// refused.
		for (int i = 0; i < 2; i++) {
			AppStart.Do(activity, "click:文字存檔");
			AppStart.Do(activity, "type:t1");
			AppStart.Do(activity, "click:存檔");
			final String msg = AppStart.Screen(activity).get(1);
			assertTrue(msg, i == 0 ? msg.startsWith("存檔完成") && msg.contains("TextDir/t1.txt")
					: msg.startsWith("【t1.txt】檔案已存在"));
			// The message is dismissed so the next pass starts from the result screen.
			AppStart.Do(activity, "click:確定");
		}
		final byte[] b = Files.readAllBytes(file.toPath());
		// The file starts with the UTF-16LE byte order mark FF FE, so the text is read from byte 2
		// on.
		assertEquals((byte) 0xFF, b[0]);
		assertEquals(TEXT, new String(b, 2, b.length - 2, StandardCharsets.UTF_16LE));
		assertFalse(activity.isFinishing());
	}

	@Test
	public void shareSendsOutputText() {
		final Activity activity = mShare(TEXT);
		AppStart.Do(activity, "click:搜尋輸出");
		// The click starts an ACTION_SEND activity, and that intent is read back here.
		final Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, sent.getAction());
		final String out = sent.getStringExtra(Intent.EXTRA_TEXT);
		// The output holds a FIND header with the shared text on CRLF lines, then found words such
		// as 明天.
		assertTrue(out, out.contains("FIND:\r\n" + TEXT + "\r\n") && out.contains("明天"));
		assertFalse(AppStart.Screen(activity).contains("中斷"));
	}

	@Test
	public void simpleModeListsSpeaksAndCloseEnds() throws Exception {
		// RLIBSpeak keeps its engine across tests: drop it so this activity makes a TextToSpeech here.
		final java.lang.reflect.Field f = RLIBSpeak.class.getDeclaredField("_mSpeakEngine");
		// The field is static, so set is called with a null target.
		f.setAccessible(true);
		f.set(null, null);
		final Activity activity = mShare(TEXT);
		AppStart.Do(activity, "click:簡易模式");
		final List<String> screen = AppStart.Screen(activity);
		assertEquals("簡易模式", screen.get(1));
		assertFalse(screen.contains("搜尋結果：4個"));
		// A simple mode row's label is the word, CRLF, then its zhuyin with a full-width space
		// between syllables.
		AppStart.Do(activity, "click:明天\r\nㄇㄧㄥˊ　ㄊㄧㄢ");
		final TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
		// Only the word is spoken, not its zhuyin.
		assertEquals("明天", shadowOf(tts).getLastSpokenText());
		assertFalse(activity.isFinishing());
		AppStart.Do(activity, "click:關閉");
		assertTrue(activity.isFinishing());
	}

	@Test
	public void noTextSaysNoWordsAndEnds() {
		// An intent with only an empty subject and no EXTRA_TEXT, the same one AppStart.Start
		// builds for an empty -Dtext.
		final Activity activity = AppStart.Launch(new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_SUBJECT, ""));
		assertTrue(AppStart.Screen(activity).contains("未偵測到字詞"));
		ShadowDialog.getLatestDialog().dismiss();
		// Idle runs the work posted by the dismissal, which finishes the activity.
		AppStart.Idle();
		assertTrue(activity.isFinishing());
	}
}
