/*
 * Robolectric tests of the dictionary lookups on the data shipped with the app. setUp builds the
 * seeker and polls IsLoading every 10 ms, up to about 10 seconds, so each test runs on an open,
 * loaded dictionary. The tests cover the search modes of GetWord, word fields and phonetics,
 * following see-references in interpretations, the phonetic, radical and stroke lists, and idioms.
 */
package zennelio.android.ChineseLanguageAssistant.Engine.DB;

import static org.junit.Assert.*;

import android.app.Activity;

import com.example.android.apis.JMMStringArray;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Dictionary calls on the shipped data. */
@RunWith(RobolectricTestRunner.class)
public class RDBWordSeekTest {
	private Activity _mA;
	private RDBWordSeek _mSeek;

	@Before
	public void setUp() throws Exception {
		_mA = Robolectric.buildActivity(Activity.class).setup().get();
		_mSeek = RDBWordSeek.CreateSeek(_mA);
		// Loading may still be running after CreateSeek returns, so the test waits up to 1000
		// tries of 10 ms before checking.
		for (int i = 0; i < 1000 && _mSeek.IsLoading(); i++) Thread.sleep(10);
		assertFalse(_mSeek.IsLoading());
		assertTrue(_mSeek.IsOpen());
	}

	/**
	 * Runs one search and joins the found names with commas. The buffer must report the mode it
	 * was asked for.
	 */
	private String find(String inText, int inMode) {
		RDBWordBuffer b = _mSeek.GetWord(inText, inMode, null);
		assertEquals(inMode, b.GetMode());
		return String.join(",", b.GetWordName());
	}

	@Test
	public void everyModeFindsTheShippedWords() {
		// Mode 0 gives 學 plus words beginning with it, but for 中國 it gives the two single
		// characters.
		assertEquals("學,學生,學人", find("學", 0));
		assertEquals("中,國", find("中國", 0));
		// Mode 1 cuts the text into shipped words in order. Mode 2 splits at the space.
		assertEquals("中國,學生,明天,好學", find("中國學生明天好學", 1));
		assertEquals("中國,大人", find("中國 大人", 2));
		assertEquals("大同小異", find("大同", 3));
		// Mode 10 picks only the shipped words out of the sentence and drops 我們 and 的.
		assertEquals("中國,學生", find("我們中國的學生", 10));
		assertEquals("心,一心一意,人心,小心,中心,心意,心中,好心,同心", find("心", 20));
		assertEquals("一心一意,心意", find("心意", 20));
		assertEquals("山,山水,山明水秀,山口,水秀山明", find("山", 30));
		// missing keys: empty buffers and null words
		assertEquals("", find("我", 0));
		// Keys with no match give an empty buffer in each mode tried, and the single-word GetWord
		// returns null.
		assertEquals("", find("我們", 2));
		assertEquals("", find("我們", 1));
		assertNull(_mSeek.GetWord("我們"));
		assertNull(_mSeek.GetWord("中文"));
	}

	@Test
	public void wordFieldsAndPhonetics() {
		RDBWord w = _mSeek.GetWord("大同小異");
		// Each character's phonetic and pinyin is its own array entry.
		assertArrayEquals(new String[] {"ㄉㄚˋ", "ㄊㄨㄥˊ", "ㄒㄧㄠˇ", "ㄧˋ"}, w.GetPhonetic());
		assertArrayEquals(new String[] {"dà", "tóng", "xiǎo", "yì"}, w.GetChinesePinyin());
		RDBWord one = _mSeek.GetWord("一");
		// DBIsWord is true for the single character 一 and false for the two-character 大人.
		assertTrue(one.DBIsWord());
		assertFalse(_mSeek.GetWord("大人").DBIsWord());
		assertEquals(1, one.GetStrokes());
		assertEquals("小孩", _mSeek.GetWord("大人").GetOppositewords());

		JMMStringArray text = new JMMStringArray();
		text.Add("中國學生");
		text.Add("我");
		text.Add("");
		// Each input line gives one output line, with every phonetic followed by a space. 我, which
		// has no entry, is kept as itself, and an empty line stays empty.
		JMMStringArray out = _mSeek.GetTextPhonetic(text, null);
		assertEquals(3, out.GetCount());
		assertEquals("ㄓㄨㄥ ㄍㄨㄛˊ ㄒㄩㄝˊ ㄕㄥ ", out.GetAt(0));
		assertEquals("我 ", out.GetAt(1));
		assertEquals("", out.GetAt(2));

		JMMStringArray word = new JMMStringArray(), phon = new JMMStringArray();
		// The repeated 中 is dropped, leaving four pairs in first-seen order.
		_mSeek.GetWordPhonetic(word, phon, "中國中學生", null);
		assertArrayEquals(new String[] {"中", "國", "學", "生"}, word.ToArray());
		assertArrayEquals(new String[] {"ㄓㄨㄥ", "ㄍㄨㄛˊ", "ㄒㄩㄝˊ", "ㄕㄥ"}, phon.ToArray());
	}

	@Test
	public void interpretationFollowsSeeReference() {
		// The interpretation of 水秀山明 is only a reference to 山明水秀.
		String[] see = _mSeek.GetWord("水秀山明").GetInterpretation();
		assertArrayEquals(new String[] {"。見「山明水秀」條"}, see);
		String[] target = _mSeek.GetWord("山明水秀").GetInterpretation();
		// Following the reference returns the reference line first and then the whole target
		// interpretation, so the length is 1 plus the target's length.
		String[] got = _mSeek.GetWordInterpretation(see);
		assertEquals(1 + target.length, got.length);
		assertEquals(see[0], got[0]);
		assertEquals(target[target.length - 1], got[got.length - 1]);
		// no reference, or a reference to a missing word: unchanged
		String[] plain = _mSeek.GetWord("大人").GetInterpretation();
		// When there is nothing to follow, the very same array comes back.
		assertSame(plain, _mSeek.GetWordInterpretation(plain));
		String[] missing = {"。見「我們」條"};
		assertSame(missing, _mSeek.GetWordInterpretation(missing));
	}

	@Test
	public void phoneticRadicalAndStrokeLists() {
		// Each entry is phonetic, count and characters, separated by tabs.
		JMMStringArray b = RDBPhoneticSeek.GetPhonetieList(_mA, 'ㄅ');
		assertTrue(b.GetCount() > 3);
		assertEquals("ㄅㄧˇ\t1\t比", b.GetAt(0));
		assertArrayEquals(new String[] {"白", "好", ""},
				RDBPhoneticSeek.GetPhonetieList(_mA, new String[] {"ㄅㄞˊ", "ㄏㄠˋ", "ㄅㄅ"}));
		// A phonetic with no shipped characters gives an empty list.
		assertEquals(0, RDBPhoneticSeek.GetPhonetieList(_mA, 'ㄔ').GetCount());

		assertEquals(" 1 畫部首", RDBHearSeek.GetHearList(_mA)[0]);
		assertTrue(RDBHearSeek.GetHearList(_mA).length >= 4);
		// Radical data for 3 strokes: entry 3 is 大 with count 3 and its characters. 9 strokes has
		// no data.
		JMMStringArray h3 = RDBHearSeek.LoadHearData(_mA, 3);
		assertEquals("大", RDBHearSeek.GetHearName(h3)[3]);
		assertEquals("大\t3\t大天太", h3.GetAt(3));
		assertEquals(0, RDBHearSeek.LoadHearData(_mA, 9).GetCount());

		String[] all = RDBStrokesSeek.GetStrokesList(_mA, 0);
		assertEquals("01 畫─筆畫─全部顯示", all[0]);
		assertEquals("04 畫─筆畫─注音分類", RDBStrokesSeek.GetStrokesList(_mA, 1)[3]);
		// Index 3 of the list maps to 4 strokes, matching its "04 畫" entry.
		assertEquals(4, RDBStrokesSeek.GetCharAt(3));
		// For 4 strokes, grouping 0 gives one line of all 16 characters, while groupings 1 and 2
		// start with ㄅ and 一. 10 strokes has no data.
		assertEquals("4 畫\t16\t不中五今公六分天太少心日月木比水", RDBStrokesSeek.LoadStrokesData(_mA, 4, 0).GetAt(0));
		assertEquals("ㄅ\t2\t不比", RDBStrokesSeek.LoadStrokesData(_mA, 4, 1).GetAt(0));
		assertEquals("一\t1\t不", RDBStrokesSeek.LoadStrokesData(_mA, 4, 2).GetAt(0));
		assertEquals(0, RDBStrokesSeek.LoadStrokesData(_mA, 10, 0).GetCount());
	}

	@Test
	public void idiomParts() {
		RDBIdiom id = RDBIdiom.GetIdiom(_mA, "大同小異");
		assertTrue(id.Is());
		assertEquals("大同小異", id.GetWordName());
		assertEquals("ㄉㄚˋ ㄊㄨㄥˊ ㄒㄧㄠˇ ㄧˋ", id.GetPhonetic());
		assertEquals("大部分相同，只在細節上有些差別。", id.GetIdiomInterpretation());
		String[] src = id.GetCodexSource();
		assertTrue(src[0].startsWith("《莊子．天下》"));
		assertTrue(java.util.Arrays.asList(src).contains("〔注解〕"));
		assertTrue(java.util.Arrays.asList(src).contains("1.畢：全部、完全。"));
		assertTrue(id.GetAllusion().length >= 3);
		assertEquals("1.《莊子．天下》：「大同而與小同異，此之謂小同異。」", id.GetDocumentary()[1]);
		String[] usage = id.GetUsageInstructions();
		assertTrue(java.util.Arrays.asList(usage).contains("【語義說明】"));
		assertTrue(java.util.Arrays.asList(usage).contains("1.這兩家店的菜色大同小異，價錢也差不多。"));
		// An idiom with no link gives null.
		assertNull(id.IdiomInterpretationLinkTo());

		// 大同小異 has one recognition entry holding both the similar and the different text; 一心一意 has
		// none.
		RDBIdiomRecognition[] rec = id.GetHtmlRecognition(_mA);
		assertEquals(1, rec.length);
		String rs = String.join("\n", rec[0].ToString());
		assertTrue(rs, rs.contains("同「大同小異」與「一模一樣」"));
		assertTrue(rs, rs.contains("異「大同小異」指大部分相同"));
		assertEquals(0, RDBIdiom.GetIdiom(_mA, "一心一意").GetHtmlRecognition(_mA).length);

		// The link buffer of 一模一樣 holds itself first, then 大同小異. GetByWordName returns the same
		// object as the earlier GetIdiom, and MoveToTop brings that name to index 0.
		RDBIdiomBuffer link = RDBIdiomBuffer.GetLink(_mA, RDBIdiom.GetIdiom(_mA, "一模一樣"));
		assertEquals(2, link.GetCount());
		assertEquals("一模一樣", link.GetAt(0).GetWordName());
		assertSame(id, link.GetByWordName("大同小異"));
		assertTrue(link.MoveToTop("大同小異"));
		assertEquals("大同小異", link.GetAt(0).GetWordName());

		RDBWord w = RDBIdiom.GetIdiom(_mA, "一模一樣").ToDBWord();
		assertEquals("一模一樣", w.GetWordName());
		assertEquals("形狀、樣子完全相同。", w.GetInterpretation()[0]);
		// missing idioms: the shared empty idiom
		assertSame(RDBIdiom.GetNull(), RDBIdiom.GetIdiom(_mA, "大人"));
		assertSame(RDBIdiom.GetNull(), RDBIdiom.GetIdiom(_mA, "我們"));
		// Building from names keeps only idioms, so 大人 is dropped and the count is 1.
		assertEquals(1, new RDBIdiomBuffer(_mA, new String[] {"大人", "大同小異"}).GetCount());
	}
}
