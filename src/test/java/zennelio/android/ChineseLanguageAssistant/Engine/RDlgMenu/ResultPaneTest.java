package zennelio.android.ChineseLanguageAssistant.Engine.RDlgMenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;

import zennelio.android.ChineseLanguageAssistant.Engine.DB.RDBFile;
import zennelio.android.ChineseLanguageAssistant.F.AppStart;
import zennelio.android.ChineseLanguageAssistant.LIB.RLIBDlgIdiom;
import zennelio.android.ChineseLanguageAssistant.LIB.RLIBDlgPopupDBBuffer;
import zennelio.android.ChineseLanguageAssistant.LIB.RLIBSpeak;
import zennelio.android.ChineseLanguageAssistant.LIB.RLIBTextSize;

/** The result pane, its bar, the top bar, options, speech and idiom popups, walked from the start. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h700dp-xhdpi")
public class ResultPaneTest {
	private Activity _mA;

	@Before
	public void Start() throws Exception {
		// RLIBSpeak keeps its engine (and its TextToSpeech) from the first activity of the JVM.
		final java.lang.reflect.Field f = RLIBSpeak.class.getDeclaredField("_mSpeakEngine");
		f.setAccessible(true);
		f.set(null, null);
		_mA = mLaunch();
	}

	private static Activity mLaunch() {
		final Activity a = AppStart.Launch(null);
		// First start: font dialog, then its 完成 note.
		while (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()) AppStart.Do(a, "click:確定");
		RDBFile.SetSel(RDBFile.Sel()); // drops a word list cached by an earlier test
		return a;
	}

	// ---- a user's hands: every shown window (popups too), newest first ----
	private static List<View> mWins() {
		final List<View> all = WindowManagerGlobal.getInstance().getWindowViews(), out = new ArrayList<>();
		for (int i = all.size() - 1; i >= 0; i--) if (all.get(i).isShown()) out.add(all.get(i));
		return out;
	}

	private static void mAll(View inV, List<View> out) {
		if (!inV.isShown()) return;
		out.add(inV);
		if (inV instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) inV).getChildCount(); i++) mAll(((ViewGroup) inV).getChildAt(i), out);
	}

	private static List<View> mViews(View inRoot) {
		final List<View> out = new ArrayList<>();
		if (inRoot != null) mAll(inRoot, out);
		else for (View w : mWins()) mAll(w, out);
		return out;
	}

	/** A shown view labelled inLabel (a list row may carry more lines after it), under inRoot or in any window. */
	private static View mFind(View inRoot, String inLabel) {
		for (View v : mViews(inRoot)) {
			final String l = mLabel(v);
			if (l != null && (l.equals(inLabel) || l.startsWith(inLabel + "\n"))) return v;
		}
		throw new AssertionError("not on screen: " + inLabel + "\n" + mShown(inRoot));
	}

	private static String mShown(View inRoot) {
		final StringBuilder sb = new StringBuilder();
		for (View v : mViews(inRoot)) { final String l = mLabel(v); if (l != null) sb.append(l).append('\n'); }
		return sb.toString();
	}

	private static String mLabel(View inV) { final String l = AppStart.Label(inV); return l == null ? null : l.replace("\r", ""); }

	private static void mTap(View inRoot, String inLabel) { AppStart.Tap(mFind(inRoot, inLabel), false); }

	private static void mTap(String inLabel) { mTap(null, inLabel); }

	/** Taps the link inKey inside a shown text under inRoot (or anywhere). */
	private static void mLink(String inKey) { mLink(null, inKey); }

	private static void mLink(View inRoot, String inKey) {
		for (View v : mViews(inRoot)) {
			if (!(v instanceof TextView) || !(((TextView) v).getText() instanceof Spanned)) continue;
			final Spanned s = (Spanned) ((TextView) v).getText();
			for (ClickableSpan c : s.getSpans(0, s.length(), ClickableSpan.class))
				if (s.subSequence(s.getSpanStart(c), s.getSpanEnd(c)).toString().equals(inKey)) { c.onClick(v); AppStart.Idle(); return; }
		}
		throw new AssertionError("no link " + inKey);
	}

	private void mFindText(String inText, String inButton) {
		AppStart.Do(_mA, "type:" + inText);
		AppStart.Do(_mA, "click:" + inButton);
	}

	private static <T extends View> T mOne(View inRoot, Class<T> inType) {
		for (View v : mViews(inRoot)) if (inType.isInstance(v)) return inType.cast(v);
		return null;
	}

	private RDlgViewTop mBar() { return mOne(_mA.getWindow().getDecorView(), RDlgViewTop.class); }

	private ViewPager mPager() { return mOne(_mA.getWindow().getDecorView(), RDlgViewWordsBuffer.class); }

	/** The result page the bar has selected. */
	private View mPage() {
		final ViewPager p = mPager();
		for (int i = 0; i < p.getChildCount(); i++) if (p.getChildAt(i).getTag() == mBar().GetSelDBWordBuffer()) return p.getChildAt(i);
		throw new AssertionError("no page");
	}

	private static void mWait(long inMs) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(inMs));
		AppStart.Idle();
	}

	private Intent mStarted() {
		final Intent it = shadowOf(_mA).getNextStartedActivity();
		assertNotNull(it);
		return Intent.ACTION_CHOOSER.equals(it.getAction()) ? (Intent) it.getParcelableExtra(Intent.EXTRA_INTENT) : it;
	}

	@Test
	public void wordPaneDataIdiomToolsAndLinks() {
		mFindText("大同小異", "句子");
		String page = mShown(mPage());
		// name, Bopomofo per character; a lone word opens with its data, similar/opposite words.
		for (String s : new String[] {"大", "ㄉㄚ", "異", "[成語]", "相似詞：", "相差無幾", "相反詞：", "截然不同　天差地別", "成語：大同小異"})
			assertTrue(s, page.contains(s + "\n"));
		mTap(mPage(), "大");
		assertFalse(mShown(mPage()).contains("相似詞："));
		mTap(mPage(), "大");
		mTap(mPage(), "成語：大同小異");
		for (String s : new String[] {"　◎　釋義", "　◎　典源", "　◎　典故", "　◎　書證", "　◎　用法"}) mTap(mPage(), s);
		page = mShown(mPage());
		assertTrue(page.contains("《莊子．天下》：「大同而與小同異，此之謂小同異；萬物畢同畢異，此之謂大同異。」"));
		assertTrue(page.contains("【語義說明】\n形容事物大致相同，只有少許差別。"));
		// ⋮ bookmark: add to the selected file, then the same place removes it.
		mTap(mPage(), "@ic_more_vert_white_18dp");
		mTap("@ic_bookmark_outline_white_24dp");
		assertTrue(RDBFile.Sel().Load().IndexOf("大同小異") >= 0);
		mTap(mPage(), "@ic_more_vert_white_18dp");
		mTap("@ic_bookmark_white_24dp");
		assertTrue(RDBFile.Sel().Load().IndexOf("大同小異") < 0);
		// ⋮ note
		mTap(mPage(), "@ic_more_vert_white_18dp");
		mTap("@ic_create_white_24dp");
		assertEquals("自訂釋義：大同小異", mShown(null).split("\n")[0]);
		((EditText) mOne(mWins().get(0), EditText.class)).setText("我的筆記");
		mTap("確定");
		assertTrue(mShown(mPage()).contains("[自訂釋義]\n我的筆記\n"));
		// a link offers three choices: pop-up, add to this page, new page.
		mLink("莊子．天下");
		assertTrue(mShown(null).startsWith("您要將【莊子．天下】的搜尋結果....\n加到本頁\n另開新頁\n彈出視窗\n"));
		mTap("彈出視窗");
		assertTrue(mShown(mWins().get(0)).contains("普天之下，指整個世界。"));
		ShadowDialog.getLatestDialog().dismiss();
		mLink("莊子．天下");
		mTap("另開新頁");
		assertEquals("莊子．天下", mBar().GetSelDBWordBuffer().Name());
		mTap(mBar(), "@ic_arrow_drop_down_white_24dp");
		mTap(mWins().get(0), "　大同小異");
		mLink("莊子．天下");
		mTap("加到本頁");
		assertEquals(2, mBar().GetSelDBWordBuffer().GetCount());
		assertTrue(mShown(mPage()).contains("天\nㄊㄧㄢ\n"));
		// ⋮ remove this word (the first row, 大同小異)
		mTap(mPage(), "@ic_more_vert_white_18dp");
		mTap("@ic_delete_white_24dp");
		assertEquals("天下", mBar().GetSelDBWordBuffer().GetAt(0).GetWordName());
		assertFalse(mShown(mPage()).contains("相似詞："));
		// ⋮ find: full text / each character / links
		mTap(mPage(), "@ic_more_vert_white_18dp");
		mTap("@ic_search_white_24dp");
		assertTrue(mShown(null).startsWith("＊  全文搜尋  ＊\n天\n下\n"));
		mTap("天");
		assertEquals("天", mBar().GetSelDBWordBuffer().Name());
		assertTrue(mShown(mPage()).contains("\n2.\n"));	// a numbered meaning shows its number
		assertEquals(3, mPager().getAdapter().getCount());
	}

	@Test
	public void resultBarLayersSortClearSaveShareJump() {
		mFindText("中國", "單字");
		assertTrue(mShown(mPage()).contains("[ 丨部 ]\n　　[ 4 劃]"));
		mFindText("天下", "片語");
		final RDlgViewTop bar = mBar();
		assertEquals("天下", bar.GetSelDBWordBuffer().Name());
		// layer list switches pages
		mTap(bar, "@ic_arrow_drop_down_white_24dp");
		assertTrue(mShown(mWins().get(0)).startsWith("　中國\n→天下\n"));
		mTap(mWins().get(0), "　中國");
		assertEquals("中國", bar.GetSelDBWordBuffer().Name());
		// sort: Bopomofo (ㄍ before ㄓ)
		mTap(bar, "@ic_swap_vert_white_24dp");
		mTap("注音(前→後)");
		assertEquals("國", bar.GetSelDBWordBuffer().GetAt(0).GetWordName());
		// jump list names every word
		mTap(bar, "@ic_view_headline_white_24dp");
		assertTrue(mShown(null).startsWith("國\nㄍㄨㄛˊ\n中\nㄓㄨㄥ\n"));
		mTap("中");
		// save adds the page's words to the chosen file
		mTap(bar, "@ic_work_white_24dp");
		assertTrue(mShown(null).startsWith("請選擇要【加入到】的資料夾\n"));
		mTap(mWins().get(0), "暫存資料夾");
		assertTrue(RDBFile.Default().Load().IndexOf("國") >= 0 && RDBFile.Default().Load().IndexOf("中") >= 0);
		// share sends the output text
		mTap(bar, "@ic_share_white_24dp");
		final Intent send = mStarted();
		assertEquals(Intent.ACTION_SEND, send.getAction());
		final String text = send.getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(text, text.contains("FIND:\r\n中國\r\n") && text.contains("◎國\r\n　注音：ㄍㄨㄛˊ"));
		// clear menu: collapse, merge, remove others / self / all
		mTap(bar, "@ic_layers_white_24dp");
		mTap("全部收起");
		assertFalse(bar.GetSelDBWordBuffer().GetAt(0).IsOpen());
		mTap(bar, "@ic_layers_white_24dp");
		mTap("全部合併");
		assertEquals(1, mPager().getAdapter().getCount());
		assertEquals(3, bar.GetSelDBWordBuffer().GetCount());
		mFindText("大同小異", "句子");
		mTap(bar, "@ic_layers_white_24dp");
		mTap("移除其他");
		assertEquals(1, mPager().getAdapter().getCount());
		assertEquals("大同小異", bar.GetSelDBWordBuffer().Name());
		mFindText("中國", "單字");
		mTap(bar, "@ic_layers_white_24dp");
		mTap("移除自己");
		assertEquals(1, mPager().getAdapter().getCount());
		mTap(bar, "@ic_layers_white_24dp");
		mTap("移除全部");
		assertEquals(0, mPager().getAdapter().getCount());
		// the layer bar's X removes the page too
		mFindText("中國", "單字");
		mTap(bar, "@ic_highlight_remove_white_24dp");
		assertEquals(0, mPager().getAdapter().getCount());
		// each sort item in turn, from 國(1 character, 11 strokes, ㄍ) 一心一意(4, 0, ㄧ) 大人(2, 0, ㄉ) 中(1, 4, ㄓ)
		mFindText("國一心一意大人中", "句子");
		final String[][] sorts = {{"字數(少→多)", "國中大人一心一意"}, {"字數(多→少)", "一心一意大人國中"},
			{"筆畫(少→多)", "一心一意大人中國"}, {"筆畫(多→少)", "國中一心一意大人"},
			{"注音(前→後)", "大人國中一心一意"}, {"注音(後→前)", "一心一意中國大人"}};
		for (String[] sort : sorts) {
			mTap(bar, "@ic_swap_vert_white_24dp");
			mTap(sort[0]);
			String names = "";
			for (int i = 0; i < bar.GetSelDBWordBuffer().GetCount(); i++) names += bar.GetSelDBWordBuffer().GetAt(i).GetWordName();
			assertEquals(sort[0], sort[1], names);
		}
	}

	@Test
	public void topBar() {
		final View top = mOne(_mA.getWindow().getDecorView(), RDlgTop.class);
		// forward slides to the results, back slides to the menu, back on the menu asks to quit.
		mTap(top, "@ic_arrow_forward_white_24dp");
		assertFalse(mShown(top).contains("@ic_arrow_forward_white_24dp"));
		mTap(top, "@ic_arrow_back_white_24dp");
		assertTrue(mShown(top).contains("@ic_arrow_forward_white_24dp"));
		mTap(top, "@ic_arrow_back_white_24dp");
		assertTrue(mShown(null).startsWith("Quit?\n確定要離開【"));
		mTap("取消(Cancel)");
		AppStart.Do(_mA, "key:back");
		mTap("確定(Yes)");
		assertTrue(_mA.isFinishing());
		_mA = mLaunch();
		final View top2 = mOne(_mA.getWindow().getDecorView(), RDlgTop.class);
		// settings opens the options
		mTap(top2, "@ic_settings_white_24dp");
		assertTrue(mShown(null).startsWith("請選擇\n語音設定\n"));
		ShadowDialog.getLatestDialog().dismiss();
		// the folder label picks the selected file; list loads it as a result page.
		final RDBFile file = RDBFile.NewFile(_mA, "單字本", RDBFile.MODE_THIS);
		file.Add("中國");
		mTap(top2, ">> [ 暫存資料夾 ] <<");
		mTap(mWins().get(0), "單字本");
		assertEquals("單字本", RDBFile.Sel().Name());
		assertTrue(mShown(top2).contains(">> [ 單字本 ] <<\n"));
		mTap(top2, "@ic_pageview_white_24dp");
		assertEquals("單字本", mBar().GetSelDBWordBuffer().Name());
		assertEquals(2, mBar().GetSelDBWordBuffer().GetMode());
		assertEquals("中國", mBar().GetSelDBWordBuffer().GetAt(0).GetWordName());
	}

	@Test
	public void options() {
		AppStart.Do(_mA, "key:menu");
		assertTrue(mShown(null).startsWith("請選擇\n語音設定\n字型大小\n圖示大小\n相關連結\n版權聲明\n"));
		// speech settings: off, pitch, test, OK saves
		mTap("語音設定");
		assertTrue(mShown(null).startsWith("請選擇發音方式\n"));
		mTap("不使用語音");
		((android.widget.Spinner) mOne(mWins().get(0), android.widget.Spinner.class)).setSelection(5);
		mTap("確定(OK)");
		assertEquals(0, _mA.getPreferences(Context.MODE_PRIVATE).getInt("JSpeakEngine_mMode", -1));
		assertEquals(1.6f, _mA.getPreferences(Context.MODE_PRIVATE).getFloat("JSpeakEngine_mPitch", 0), 0.001f);
		// font and icon size: saved, and read back on the next start
		AppStart.Do(_mA, "key:menu");
		mTap("字型大小");
		mTap("大尺寸");
		mTap("確定");
		mTap("確定");
		AppStart.Do(_mA, "key:menu");
		mTap("圖示大小");
		mTap("1");
		mTap("確定");
		mTap("確定");
		RLIBTextSize.SetSizeBase(1f);
		RLIBTextSize.SetIconBase(30);
		final Activity next = AppStart.Launch(null);
		assertEquals(2f, RLIBTextSize.GetSizeBase(), 0.001f);
		assertEquals(46f, RLIBTextSize.GetIconBase(), 0.001f);
		assertFalse(mShown(null).contains("請選擇文字大小")); // not a first start any more
		// links: a page, e-mail
		AppStart.Do(next, "key:menu");
		mTap("相關連結");
		mTap("到教育部國語辭典公眾授權網");
		final Intent page = shadowOf(next).getNextStartedActivity();
		assertEquals("http://resources.publicense.moe.edu.tw/", page.getDataString());
		AppStart.Do(next, "key:menu");
		mTap("相關連結");
		mTap("EMail給我");
		final Intent mail = shadowOf(next).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("studio@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		// copyright
		AppStart.Do(next, "key:menu");
		mTap("版權聲明");
		assertTrue(mShown(null).startsWith("版權聲明\n國語辭典超級助手("));
	}

	@Test
	public void speech() {
		final TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
		shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
		mFindText("大同小異", "句子");
		// ⋮ speak with the data open reads name and data; a text tap reads that text.
		mTap(mPage(), "@ic_more_vert_white_18dp");
		mTap("@ic_volume_up_white_24dp");
		assertTrue(shadowOf(tts).getLastSpokenText().startsWith("大同小異。成語。大部分相同，只在細節上有些差別。"));
		mTap(mPage(), "大部分相同，只在細節上有些差別。語本《莊子．天下》。如：「兩家店的菜色大同小異」。");
		assertEquals("大部分相同，只在細節上有些差別。語本《莊子．天下》。如：「兩家店的菜色大同小異」。", shadowOf(tts).getLastSpokenText());
		mTap(mPage(), "成語：大同小異");
		mTap(mPage(), "　◎　典故");
		mTap(mPage(), "戰國時名家的惠施喜歡辨析事物的「同」與「異」。");
		assertEquals("戰國時名家的惠施喜歡辨析事物的「同」與「異」。", shadowOf(tts).getLastSpokenText());
		// closed, only the name is read
		mTap(mPage(), "大");
		mTap(mPage(), "@ic_more_vert_white_18dp");
		mTap("@ic_volume_up_white_24dp");
		assertEquals("大同小異", shadowOf(tts).getLastSpokenText());
	}

	@Test
	public void idiomLinksAndPopup() {
		mFindText("大同小異", "句子");
		mTap(mPage(), "成語：大同小異");
		mTap(mPage(), "　◎　典源");
		// an idiom text quotes 《莊子．天下》: it is a link, and it offers the three choices
		mLink(mOne(mPage(), RLIBDlgIdiom.class), "莊子．天下");
		assertTrue(mShown(null).startsWith("您要將【莊子．天下】的搜尋結果....\n"));
		ShadowDialog.getLatestDialog().dismiss();
		// the idiom dialog's links open the word popup with its filter
		RLIBDlgIdiom.Show(_mA, "大同小異");
		AppStart.Idle();
		final Dialog idiom = ShadowDialog.getLatestDialog();
		mTap(mWins().get(0), "成語：大同小異");
		mTap(mWins().get(0), "　◎　典源");
		mLink(mWins().get(0), "莊子．天下");
		mWait(3000);
		final Dialog popup = ShadowDialog.getLatestDialog();
		assertTrue(popup != idiom && popup.isShowing());
		final View root = popup.getWindow().getDecorView();
		assertTrue(mShown(root).contains("過濾\n清除\n天\nㄊㄧㄢ\n"));
		((EditText) mOne(root, EditText.class)).setText("莊");
		mTap(root, "過濾");
		mWait(3000);
		assertEquals(null, mOne(root, RDlgViewWords.class));
		mTap(root, "清除");
		mWait(3000);
		assertEquals("", ((EditText) mOne(root, EditText.class)).getText().toString());
		assertTrue(mShown(root).contains("天\nㄊㄧㄢ\n"));
		// a longer list is built once, even when 過濾 is tapped again while it builds
		RLIBDlgPopupDBBuffer.ShowPopupWord(_mA, "中國學生", 1);
		mWait(3000);
		final View list = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		mFind(list, "過濾").performClick();
		mFind(list, "過濾").performClick();
		mWait(3000);
		assertEquals(2, mViews(list).stream().filter(v -> v instanceof RDlgViewWords).count());
	}
}
