/*
 * Robolectric tests of RDBFile's word-list files and word notes on mounted, writable external
 * storage. setUp grants the storage permissions and mounts the storage before building the
 * activity and calling RDBFile.Init, so each test starts from an initialised RDBFile. The tests
 * cover file naming, creation in the two folder modes, listing and loading, adding to and deleting
 * from the selected file, and saving, loading and removing notes.
 */
package zennelio.android.ChineseLanguageAssistant.Engine.DB;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Environment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/** The word-list files and own notes that the note and folder pages rest on. */
@RunWith(RobolectricTestRunner.class)
public class RDBFileTest {
	private Activity _mA;

	@Before
	public void setUp() {
		// Permissions and the mounted state are set before the activity is built and Init is
		// called.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
				Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		_mA = Robolectric.buildActivity(Activity.class).setup().get();
		RDBFile.Init(_mA);
	}

	/**
	 * Reads the whole file as UTF-8, the encoding these tests write with.
	 */
	private static String read(File f) throws Exception { return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8); }

	@Test
	public void newFilesAreCheckedListedLocalFirstAndLoadSorted() throws Exception {
		// A name starting with a dot and a non-.txt name both give null; "words.txt" comes back as
		// it is.
		assertNull(RDBFile.CheckFile(".default.txt"));
		assertNull(RDBFile.CheckFile("words.doc"));
		assertEquals("words.txt", RDBFile.CheckFile("words.txt"));
		assertTrue(RDBFile.Default().Reset());	// hidden, never listed
		assertEquals("暫存資料夾", RDBFile.Default().Name());

		final RDBFile sd = RDBFile.NewFile(_mA, "詞", RDBFile.MODE_SD);
		assertTrue(sd.Reset());
		assertNull(RDBFile.NewFile(_mA, "詞", RDBFile.MODE_SD));	// taken
		final RDBFile local = RDBFile.NewFile(_mA, "詞", RDBFile.MODE_THIS);	// same name, other folder
		assertTrue(local.Reset());
		assertEquals("詞", local.Name());

		// Only the two created files are listed, the MODE_THIS one before the SD one; Default is
		// not among them.
		final RDBFile[] list = RDBFile.List(_mA);
		assertEquals(2, list.length);
		assertTrue(list[0].Is(local));
		assertTrue(list[1].Is(sd));
		assertFalse(list[0].Is(sd));

		// The lines are written with CRLF and include a blank line. Loading drops the blank and
		// sorts, giving 中國 before 學生.
		Files.write(sd.GetFile().toPath(), "學生\r\n\r\n中國\r\n".getBytes(StandardCharsets.UTF_8));
		assertEquals(Arrays.asList("中國", "學生"), Arrays.asList(list[1].Load().ToArray()));
		// The MODE_THIS file of the same name stays empty, so the two are separate files.
		assertEquals(0, local.Load().GetCount());
	}

	@Test
	public void selAddAndSelDelWriteTheSelectedFileOnlyOnChange() throws Exception {
		final RDBFile file = RDBFile.NewFile(_mA, "sel", RDBFile.MODE_THIS);
		file.Reset();
		RDBFile.SetSel(file);
		RDBFile.SetSel(null);	// ignored
		assertSame(file, RDBFile.Sel());
		// Each SelAdd that changes the list rewrites the file as CRLF-ended lines in insertion
		// order. A word already present returns false.
		assertTrue(RDBFile.SelAdd("中國"));
		assertFalse(RDBFile.SelAdd("中國"));
		assertTrue(RDBFile.SelAdd("大人"));
		assertEquals("中國\r\n大人\r\n", read(file.GetFile()));
		// Deleting a word that is not in the list returns false.
		assertFalse(RDBFile.SelDel("山水"));
		assertTrue(RDBFile.SelDel("中國"));
		assertEquals("大人\r\n", read(file.GetFile()));

		// a change made elsewhere reaches the cached list only through SelUploadCSV of that file
		file.Add("明天");
		// Passing a different file leaves the cached list at one word. Passing the listed selected
		// file reloads it, bringing in 明天.
		assertFalse(RDBFile.SelUploadCSV(RDBFile.Default()));
		assertEquals(1, RDBFile.SelCSV().GetCount());
		assertTrue(RDBFile.SelUploadCSV(RDBFile.List(_mA)[0]));
		assertEquals(Arrays.asList("大人", "明天"), Arrays.asList(RDBFile.SelCSV().ToArray()));
		// Selecting Default gives an empty cached list.
		RDBFile.SetSel(RDBFile.Default());
		assertEquals(0, RDBFile.SelCSV().GetCount());
	}

	@Test
	public void ownNotesAreSavedLoadedListedAndRemoved() throws Exception {
		final String dir = RDBFile.GetNoteDir(_mA);
		// The text is written as it is, into a file named after the word with .txt.
		new RDBWord('中', "中國", "").SaveNote(dir, "第一行\r\n第二行");
		assertEquals("第一行\r\n第二行", read(new File(dir, "中國.txt")));
		assertEquals(Arrays.asList("中國.txt"), Arrays.asList(RDBFile.GetNoteList(_mA).ToArray()));
		final RDBWord word = new RDBWord('中', "中國", "");
		assertEquals("第一行\r\n第二行", word.LoadNote(dir));
		// GetNoteCSV gives the NOTE_NAME heading, then each line numbered from 1.
		assertEquals(Arrays.asList(RDBWord.NOTE_NAME, "1.第一行", "2.第二行"), Arrays.asList(word.GetNoteCSV().ToArray()));
		// After removal the file is gone, loading gives an empty string, and the note list is
		// empty.
		word.RemoveNote(_mA);
		assertFalse(new File(dir, "中國.txt").exists());
		assertEquals("", new RDBWord('中', "中國", "").LoadNote(dir));
		assertEquals(0, RDBFile.GetNoteList(_mA).GetCount());
	}
}
