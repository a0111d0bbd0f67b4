/*
 * Drives the app's menu pages as a user would, through Robolectric and the AppStart helper: each
 * test launches, clears the first-start dialogs, then taps views by label or icon name, types, and
 * checks the labels on screen, files on disk or the result pages. Files are read and written
 * either under external storage's ChineseLanguageAssistant folder or under the app's own files
 * directory, where the app keeps its history, notes and word lists. Results are read back by
 * opening the result bar's jump list, so every search check goes through that list.
 */
package zennelio.android.ChineseLanguageAssistant.Engine.RDlgMenu;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Environment;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import zennelio.android.ChineseLanguageAssistant.Engine.DB.RDBWordSeek;
import zennelio.android.ChineseLanguageAssistant.F.AppStart;
import zennelio.android.ChineseLanguageAssistant.F.R;

/** The five menu pages, reached through their tab icons, as a user works them. */
@RunWith(RobolectricTestRunner.class)
public class MenuPagesTest {
	/**
	 * The two clicks must come in this order: the first closes the font-size dialog of a first
	 * start, the second its completion note.
	 */
	private static Activity start() {
		final Activity a = AppStart.Launch(null);
		AppStart.Do(a, "click:確定");	// first start: font size
		AppStart.Do(a, "click:確定");	// 完成
		return a;
	}

	private static String screen(Activity a) { return String.join("|", AppStart.Screen(a)); }

	/**
	 * The app's external folder; the tests use its TextDir, NOTE and OutputDir subfolders.
	 */
	private static File ext(String inPath) { return new File(Environment.getExternalStorageDirectory(), "ChineseLanguageAssistant/" + inPath); }

	/**
	 * The app's private files directory, which holds find_history.txt and the local OutputDir word
	 * lists.
	 */
	private static File own(String inPath) { return new File(RuntimeEnvironment.getApplication().getFilesDir(), inPath); }

	private static void write(File f, String s) throws Exception {
		// Parent folders are made first so a nested path such as TextDir/a.txt can be written
		// before the app has created it.
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), s.getBytes(StandardCharsets.UTF_8));
	}

	private static String read(File f) throws Exception { return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8); }

	private static List<String> items(ListAdapter inAdapter) {
		final List<String> out = new ArrayList<>();
		// String.valueOf lets indexOf match item labels; a null item becomes "null".
		for (int i = 0; i < inAdapter.getCount(); i++) out.add(String.valueOf(inAdapter.getItem(i)));
		return out;
	}

	/** Taps the item of the newest list dialog (scrolled or not) that reads inLabel. */
	private static void pick(String inLabel) {
		// Works only on the newest dialog, which must be an AlertDialog, or the cast fails.
		final ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
		final int pos = items(list.getAdapter()).indexOf(inLabel);
		// The failure message lists every offered item, so a wrong label shows what was there
		// instead.
		assertTrue(inLabel + " in " + items(list.getAdapter()), pos >= 0);
		list.performItemClick(null, pos, pos);
		// Lets the work posted by the click run before the test checks its effect.
		AppStart.Idle();
	}

	/** The words of the result page on show, read from its jump list (⋮ list of the result bar). */
	private static List<String> page(Activity a) {
		// Opens the jump list of the result page on show.
		AppStart.Do(a, "click:@ic_view_headline_white_24dp");
		final Dialog dlg = ShadowDialog.getLatestDialog();
		final List<String> out = new ArrayList<>();
		// Each item starts with the word and may carry its Bopomofo on the next line; only the
		// text before the first line break is kept, e.g. "國\nㄍㄨㄛˊ" gives "國".
		for (String s : items(((AlertDialog) dlg).getListView().getAdapter())) out.add(s.split("\r?\n")[0]);
		// Closed so the next action reaches the page, not this dialog.
		dlg.dismiss();
		AppStart.Idle();
		return out;
	}

	/**
	 * Depth-first search for a shown view whose label, or an EditText's hint, equals inLabel; a
	 * hidden view ends the search of its whole subtree, and the first match in child order wins.
	 */
	private static View in(View v, String inLabel) {
		if (!v.isShown()) return null;
		if (inLabel.equals(AppStart.Label(v)) || (v instanceof EditText && inLabel.equals(String.valueOf(((EditText) v).getHint())))) return v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				final View r = in(((ViewGroup) v).getChildAt(i), inLabel);
				if (r != null) return r;
			}
		return null;
	}

	/** The inIcon beside the text inLabel (the row's own icon), tapped. */
	private static void tapIcon(Activity a, String inLabel, String inIcon) {
		// Climbs from the labelled view through its parents, searching each one's subtree, so the
		// nearest enclosing row's icon is tapped rather than the same icon in another row.
		View v = AppStart.Find(a, View.class, inLabel);
		assertNotNull(inLabel, v);
		View icon = null;
		while (icon == null && v.getParent() instanceof View) icon = in(v = (View) v.getParent(), inIcon);
		assertNotNull(inIcon, icon);
		icon.performClick();
		AppStart.Idle();
	}

	/** The word list of the (only) result page. */
	private static ListView words(View v) {
		// Unlike in(), this search does not check isShown.
		if (v instanceof ListView && ((ListView) v).getAdapter() instanceof RDlgViewAdapterWords) return (ListView) v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			final ListView r = words(((ViewGroup) v).getChildAt(i));
			if (r != null) return r;
		}
		return null;
	}

	@Test
	public void findPageSearchesInThreeModesKeepsHistoryAndSuggests() throws Exception {
		final Activity a = start();
		final EditText box = (EditText) a.findViewById(R.id.menu_find_keyin);
		// With the box empty, a search shows an input-error dialog instead of searching.
		AppStart.Do(a, "click:句子");
		assertTrue(screen(a), screen(a).startsWith("== dialog|輸入錯誤|未輸入單字"));
		AppStart.Do(a, "click:確定");

		// Typing opens a suggestion popup; picking 中國 fills the box with a trailing space and
		// closes the popup.
		AppStart.Do(a, "type:中");
		final ListPopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestListPopupWindow();
		assertTrue(pop.isShowing());
		final int pos = items(pop.getListView().getAdapter()).indexOf("中國");
		assertTrue(items(pop.getListView().getAdapter()).toString(), pos >= 0);
		pop.performItemClick(pos);
		AppStart.Idle();
		assertEquals("中國 ", box.getText().toString());
		assertFalse(pop.isShowing());

		AppStart.Do(a, "click:單字");
		// A progress dialog is shown while 單字 searches; the result lists each character of the
		// input.
		assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof ProgressDialog));
		assertEquals(Arrays.asList("中", "國"), page(a));
		AppStart.Do(a, "click:@ic_search_white_24dp");
		AppStart.Do(a, "type:心意");
		AppStart.Do(a, "click:片語");
		assertEquals(Arrays.asList("一心一意", "心意"), page(a));
		AppStart.Do(a, "click:@ic_search_white_24dp");
		AppStart.Do(a, "type:中國學生");
		AppStart.Do(a, "click:句子");
		assertEquals(Arrays.asList("中國", "學生"), page(a));

		// history: newest on top on screen, appended in the file
		AppStart.Do(a, "click:@ic_search_white_24dp");
		final LinearLayout rows = (LinearLayout) a.findViewById(R.id.menu_find_hitstory);
		assertEquals("中國學生", rows.getChildAt(0).getTag());
		// The file keeps entries in search order, CRLF-ended, trailing space of "中國 " included.
		assertEquals("中國 \r\n心意\r\n中國學生\r\n", read(own("find_history.txt")));
		tapIcon(a, "心意", "@ic_highlight_remove_white_24dp");
		assertEquals(2, rows.getChildCount());
		// Removing a row rewrites the file without that entry.
		assertEquals("中國 \r\n中國學生\r\n", read(own("find_history.txt")));
		AppStart.Do(a, "click:中國 ");
		assertEquals("中國 ", box.getText().toString());
		// empty input recalls the newest entry and searches nothing
		AppStart.Do(a, "type:");
		AppStart.Do(a, "click:單字");
		assertEquals("中國學生", box.getText().toString());
		assertEquals(Arrays.asList("中國", "學生"), page(a));
	}

	@Test
	public void findHistoryKeepsTheNewestThirty() throws Exception {
		// Fills the history with h1 to h30.
		final StringBuilder old = new StringBuilder();
		for (int i = 1; i <= 30; i++) old.append("h").append(i).append("\r\n");
		write(own("find_history.txt"), old.toString());
		final Activity a = start();
		final LinearLayout rows = (LinearLayout) a.findViewById(R.id.menu_find_hitstory);
		assertEquals("h30", rows.getChildAt(0).getTag());
		AppStart.Do(a, "type:山");
		AppStart.Do(a, "click:單字");
		// After one more search the file still has 30 lines: h1 is dropped, h2 is first and 山 is
		// last at index 29.
		final String[] kept = read(own("find_history.txt")).split("\r\n");
		assertEquals(30, kept.length);
		assertEquals("h2", kept[0]);
		assertEquals("山", kept[29]);
		assertEquals("山", rows.getChildAt(0).getTag());
	}

	@Test
	public void phoneticPageListsExpandsAndSearches() {
		final Activity a = start();
		AppStart.Do(a, "click:@ic_list_white_24dp");
		AppStart.Do(a, "click:注音");
		// Picking ㄆ fills the page with collapsed Bopomofo groups.
		pick("ㄆ");
		assertTrue(screen(a).contains("●　ㄆㄥˊ"));
		// another chooser right after loads its own list
		AppStart.Do(a, "click:部首");
		pick(" 1 畫部首");
		assertFalse(screen(a).contains("●　ㄆㄥˊ"));
		assertTrue(screen(a).contains("●　一|"));
		// the page made anew (the next start) shows the kind of list last picked
		assertNotNull(in(AppStart.Launch(null).getWindow().getDecorView(), "●　一"));
		AppStart.Do(a, "click:筆劃");
		pick("筆畫─部首分類");
		pick("03 畫─筆畫─部首分類");
		AppStart.Do(a, "click:注音");
		pick("ㄉ");
		// Collapsed: each group header is followed only by its drop-down icon.
		assertTrue(screen(a).contains("|●　ㄉㄧˋ|@ic_arrow_drop_down_white_24dp|●　ㄉㄚˋ|@ic_arrow_drop_down_white_24dp|●　ㄉㄠ|"));
		AppStart.Do(a, "click:@ic_vertical_align_bottom_white_24dp");
		// The bottom-align icon opens every group; icons turn to drop-up and each group's words
		// follow.
		assertTrue(screen(a).contains("|●　ㄉㄧˋ|@ic_arrow_drop_up_white_24dp|地|●　ㄉㄚˋ|@ic_arrow_drop_up_white_24dp|大|●　ㄉㄠ|@ic_arrow_drop_up_white_24dp|刀|"));
		AppStart.Do(a, "click:@ic_vertical_align_top_white_24dp");
		assertFalse(screen(a).contains("|大|"));
		// Tapping one header opens only that group.
		AppStart.Do(a, "click:●　ㄉㄚˋ");
		assertTrue(screen(a).contains("|●　ㄉㄚˋ|@ic_arrow_drop_up_white_24dp|大|●　ㄉㄠ|@ic_arrow_drop_down_white_24dp|"));
		AppStart.Do(a, "click:大");
		assertEquals(Arrays.asList("大", "大人", "大小", "大同小異", "大學", "大意"), page(a));	// mode 0
	}
	@Test
	public void articlePageLoadsAnalysesAndClears() throws Exception {
		final Activity a = start();
		AppStart.Do(a, "click:@m_article_white_24dp");
		// The note page beside it shows, with no notes yet.
		assertTrue(screen(a).contains("|－自訂釋義列表|沒有任何自定釋義項目|"));	// the note page beside it, with no notes
		AppStart.Do(a, "click:分析");
		assertTrue(screen(a).startsWith("== dialog|未輸入文字|"));
		AppStart.Do(a, "click:確定");
		AppStart.Do(a, "click:載入");
		// An empty TextDir gives a message instead of a file list.
		assertTrue(screen(a).startsWith("== dialog|SD卡中的【ChineseLanguageAssistant/TextDir】資料夾沒有檔案"));
		AppStart.Do(a, "click:確定");
		write(ext("TextDir/a.txt"), "學生");
		final EditText box = (EditText) in(a.getWindow().getDecorView(), "請在此輸入文章輸入內容");
		box.setText("我們中國的");
		AppStart.Do(a, "click:載入");
		pick("a.txt");
		// The loaded file is appended after the text already in the box, separated by CRLF.
		assertEquals("我們中國的\r\n學生", box.getText().toString());
		AppStart.Do(a, "click:分析");
		assertEquals(Arrays.asList("中國", "學生"), page(a));	// mode 10
		// the result bar shows the sentence, each word a link that moves the list to it
		final ViewGroup bar = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		assertEquals("文章：點連結可移到列表", AppStart.Label(bar.getChildAt(0)));
		// The article's text view is found by its label, with a line break in place of CRLF and
		// two more at the end.
		final TextView text = (TextView) in(bar, "我們中國的\n學生\n\n");
		final Spanned sp = (Spanned) text.getText();
		final ClickableSpan[] links = sp.getSpans(0, sp.length(), ClickableSpan.class);
		assertEquals("學生", sp.subSequence(sp.getSpanStart(links[1]), sp.getSpanEnd(links[1])).toString());
		final ListView words = words(a.getWindow().getDecorView());
		assertEquals(0, words.getFirstVisiblePosition());
		links[1].onClick(text);
		AppStart.Idle();
		// Tapping the link to 學生 scrolls the word list so 學生, the second word, is the first one
		// visible.
		assertEquals(1, words.getFirstVisiblePosition());
		AppStart.Do(a, "click:@m_article_white_24dp");
		AppStart.Do(a, "click:清空");
		assertEquals("", box.getText().toString());
	}

	@Test
	public void notePageOpensEditsAndRemovesNotes() throws Exception {
		final Activity a = start();
		final File note = ext("NOTE/中國.txt");
		// Through the word the app holds (the index keeps its words and their notes).
		RDBWordSeek.GetSeek().GetWord("中國").SaveNote(note.getParent(), "我的筆記");
		AppStart.Do(a, "click:@ic_create_white_24dp");
		AppStart.Do(a, "click:中國");
		assertEquals(Arrays.asList("中國"), page(a));
		AppStart.Do(a, "click:@ic_create_white_24dp");
		tapIcon(a, "中國", "@ic_create_white_24dp");
		// The editor opens holding the current note text.
		assertTrue(screen(a).startsWith("== dialog|自訂釋義：中國|我的筆記|"));
		AppStart.Do(a, "type:新的筆記");
		AppStart.Do(a, "click:確定");
		// Confirming overwrites the note file.
		assertEquals("新的筆記", read(note));
		assertTrue(screen(a).contains("|中國|@ic_create_white_24dp|"));
		tapIcon(a, "中國", "@ic_highlight_remove_white_24dp");
		assertTrue(screen(a).startsWith("== dialog|移除確定？|要移除【中國】的自訂釋義嗎？|"));
		AppStart.Do(a, "click:確定");
		// Confirmed removal deletes the note file and its row.
		assertFalse(note.exists());
		assertFalse(screen(a).contains("|中國|@ic_create_white_24dp|"));
	}

	/**
	 * Opens the name dialog of inButton, types the name and confirms; a rejected name is reported
	 * by a toast.
	 */
	private static void newFile(Activity a, String inButton, String inName) {
		AppStart.Do(a, "click:" + inButton);
		assertTrue(screen(a).startsWith("== dialog|請輸入資料夾名稱|"));
		AppStart.Do(a, "type:" + inName);
		AppStart.Do(a, "click:確定");
	}

	@Test
	public void foldersPageMakesLoadsAndManagesWordLists() throws Exception {
		final File words = own("ChineseLanguageAssistant/OutputDir/詞.txt");
		// A local list named 詞 exists before the start, so the name 詞 is refused below.
		write(words, "中國\r\n大人\r\n");
		final Activity a = start();
		AppStart.Do(a, "click:@ic_folder_white_24dp");
		newFile(a, "新增本機資料夾", "");
		assertEquals("未輸入名稱", ShadowToast.getTextOfLatestToast());
		newFile(a, "新增本機資料夾", "a/b");
		assertEquals("檔名有特殊字元：a/b", ShadowToast.getTextOfLatestToast());
		newFile(a, "新增本機資料夾", "詞");
		assertEquals("這個檔案已存在：詞", ShadowToast.getTextOfLatestToast());
		newFile(a, "新增本機資料夾", "abc");
		final File abc = own("ChineseLanguageAssistant/OutputDir/abc.txt");
		assertTrue(abc.isFile());
		// The SD button makes its file under the external OutputDir.
		newFile(a, "新增SD卡資料夾", "sd");
		final File sd = ext("OutputDir/sd.txt");
		assertTrue(sd.isFile());
		assertTrue(screen(a).contains("|新增本機資料夾|新增SD卡資料夾|暫存資料夾|@ic_file_upload_white_24dp|詞|@ic_file_upload_white_24dp|abc|@ic_file_upload_white_24dp|sd|"));

		tapIcon(a, "abc", "@ic_file_upload_white_24dp");
		assertTrue(screen(a).startsWith("== dialog|請選擇|[abc] 加入到檔案...|檔案複製到 [abc] ...|清空 [abc] 所有內容|移除 [abc] 檔案|"));
		pick("檔案複製到 [abc] ...");
		assertTrue(screen(a).startsWith("== dialog|請選擇要【複製到此】的資料夾|"));
		// Choosing 詞 copies its lines into abc.
		AppStart.Do(a, "click:詞");
		assertEquals("中國\r\n大人\r\n", read(abc));
		AppStart.Do(a, "click:abc");
		assertEquals(Arrays.asList("中國", "大人"), page(a));	// mode 2

		AppStart.Do(a, "click:@ic_folder_white_24dp");
		tapIcon(a, "abc", "@ic_file_upload_white_24dp");
		pick("[abc] 加入到檔案...");
		assertTrue(screen(a).startsWith("== dialog|請選擇要【加入到】的資料夾|"));
		// abc's lines are added to sd.
		AppStart.Do(a, "click:sd");
		assertEquals("中國\r\n大人\r\n", read(sd));
		tapIcon(a, "abc", "@ic_file_upload_white_24dp");
		pick("清空 [abc] 所有內容");
		assertTrue(screen(a).startsWith("== dialog|清空|請問要清空[abc]嗎？"));
		AppStart.Do(a, "click:確定");
		// Clearing empties abc but keeps the file.
		assertEquals("", read(abc));
		tapIcon(a, "abc", "@ic_file_upload_white_24dp");
		pick("移除 [abc] 檔案");
		assertTrue(screen(a).startsWith("== dialog|移除|請問要移除[abc]嗎？"));
		AppStart.Do(a, "click:確定");
		assertFalse(abc.exists());
		assertFalse(screen(a).contains("|abc|@ic_file_upload_white_24dp|"));

		// a new file at the end of a list taller than the page is scrolled into view
		for (int i = 0; i < 12; i++) newFile(a, "新增本機資料夾", "n" + i);
		final View list = AppStart.Find(a, RDlgFileList.class, null);
		// Each round idles and advances one frame of the smooth scroll toward the new file.
		for (int i = 0; i < 20; i++) { AppStart.Idle(); list.computeScroll(); }	// the frames of its smooth scroll
		assertTrue(list.getScrollY() > 0);
	}
}
