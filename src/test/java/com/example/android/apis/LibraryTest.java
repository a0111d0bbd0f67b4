/*
 * Robolectric tests of library classes. A proxy GL10 records each GL call as a line of text, so
 * the drawing classes can be checked call by call. The other tests drive the array helpers, the
 * frame counter, the speech player, the bottom-stacking layout and the text-to-spans converter
 * directly. RecordingGL's Take both filters and clears the record, so each assertion sees only the
 * calls made since the previous Take or clear.
 */
package com.example.android.apis;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Typeface;
import android.speech.tts.TextToSpeech;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.android.apis.JOpenGL2D.JOpenGL2DMeshLine;
import com.example.android.apis.JSpeak.JSpeakEngine;
import com.example.android.apis.JSpeak.JSpeakPlayer;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTextToSpeech;

/** The library parts no screen reaches. */
@RunWith(RobolectricTestRunner.class)
public class LibraryTest {

	/** A GL10 that records each call as text; buffers are copied when the call arrives. */
	static final class RecordingGL implements InvocationHandler {
		/**
		 * One line per GL call, in call order: the method name, then each argument after a space.
		 */
		final List<String> _mCalls = new ArrayList<String>();
		/**
		 * The proxy sends every GL10 method to invoke, so the device under test needs no real GL
		 * context.
		 */
		final GL10 _mGL = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class}, this);

		@Override
		public Object invoke(Object inProxy, Method inMethod, Object[] inArgs) {
			StringBuilder s = new StringBuilder(inMethod.getName());
			for (Object o : inArgs == null ? new Object[0] : inArgs) {
				// A buffer argument is turned into its remaining contents at call time, read
				// through a duplicate so the caller's position does not move. The record therefore
				// shows what the buffer held when it was passed, even if it is rewritten later.
				if (o instanceof FloatBuffer) {
					FloatBuffer b = ((FloatBuffer) o).duplicate();
					float[] f = new float[b.remaining()];
					b.get(f);
					o = Arrays.toString(f);
				} else if (o instanceof IntBuffer) {
					IntBuffer b = ((IntBuffer) o).duplicate();
					int[] i = new int[b.remaining()];
					b.get(i);
					o = Arrays.toString(i);
				}
				s.append(' ').append(o);
			}
			_mCalls.add(s.toString());
			Class<?> r = inMethod.getReturnType();
			// Methods returning int get 0 and those returning boolean get false; every other
			// method gets null.
			return r == int.class ? (Object) 0 : r == boolean.class ? (Object) false : null;
		}

		/** The calls whose name is one of inNames, cleared afterwards. */
		String Take(String... inNames) {
			List<String> ret = new ArrayList<String>();
			// A call matches only its name followed by a space. So a call with no arguments is
			// never taken, and "glEnable" does not match "glEnableClientState". The result keeps
			// call order, not the order of inNames.
			for (String c : _mCalls) for (String n : inNames) if (c.startsWith(n + " ")) ret.add(c);
			// Unmatched calls are dropped as well, so the next Take starts from an empty record.
			_mCalls.clear();
			return String.join("\n", ret);
		}
	}

	@Test
	public void meshLineDrawsFourCornersAsOneFan() {
		RecordingGL gl = new RecordingGL();
		JOpenGL2DMeshLine line = new JOpenGL2DMeshLine(new JOpenGLDevice(gl._mGL, 480));
		// A horizontal line of width 1 from (0,0) to (10,0) is expected as four corners pushed out
		// by 1 both along and across it: x from -1 to 11, y from -1 to 1. No colour or texture
		// array is expected.
		line.CreateLine(0, 0, 10, 0, 1);
		line.Render();
		assertEquals("glEnableClientState " + GL10.GL_VERTEX_ARRAY + "\n"
				+ "glVertexPointer 3 " + GL10.GL_FLOAT + " 0 [-1.0, 1.0, 0.0, 11.0, 1.0, 0.0, 11.0, -1.0, 0.0, -1.0, -1.0, 0.0]\n"
				+ "glDisableClientState " + GL10.GL_COLOR_ARRAY + "\n"
				+ "glDisableClientState " + GL10.GL_TEXTURE_COORD_ARRAY + "\n"
				+ "glDisable " + GL10.GL_TEXTURE_2D + "\n"
				+ "glDrawArrays " + GL10.GL_TRIANGLE_FAN + " 0 4",
				gl.Take("glEnableClientState", "glVertexPointer", "glDisableClientState", "glDisable", "glDrawArrays"));
		// a vertical line, and the buffer rewritten in place
		line.CreateLine(new JOpenGLVector2(0, 0), new JOpenGLVector2(0, 10), 2);
		// A vertical line of width 2 from (0,0) to (0,10) gives x from -2 to 2 and y from -2 to
		// 12. Only the pointer and draw calls are checked here.
		line.Render();
		assertEquals("glVertexPointer 3 " + GL10.GL_FLOAT + " 0 [-2.0, -2.0, 0.0, -2.0, 12.0, 0.0, 2.0, 12.0, 0.0, 2.0, -2.0, 0.0]\n"
				+ "glDrawArrays " + GL10.GL_TRIANGLE_FAN + " 0 4", gl.Take("glVertexPointer", "glDrawArrays"));
	}

	@Test
	public void meshBindsItsArraysAndDrawsItsCount() {
		RecordingGL gl = new RecordingGL();
		JOpenGLDevice d = new JOpenGLDevice(gl._mGL, 480);
		JOpenGLMesh m = new JOpenGLMesh(d);
		int[] color = new int[12];
		// Twelve GL_FIXED values, four per vertex for three vertices. Each is 0x10000, the value
		// JOpenGLImage uses for opaque white.
		Arrays.fill(color, 0x10000);
		// The whole call log is compared, so Bind plus Render must issue exactly these calls, in
		// SetPointer's order of position, colour, texture, and then a GL_TRIANGLES draw of 3
		// vertices.
		m.CreateMesh(0, 3, new float[] {0, 0, 0, 1, 0, 0, 0, 1, 0}, color, new float[] {0, 0, 1, 0, 0, 1});
		m.Bind(d);
		m.Render();
		assertEquals("glEnableClientState " + GL10.GL_VERTEX_ARRAY + "\n"
				+ "glVertexPointer 3 " + GL10.GL_FLOAT + " 0 [0.0, 0.0, 0.0, 1.0, 0.0, 0.0, 0.0, 1.0, 0.0]\n"
				+ "glEnableClientState " + GL10.GL_COLOR_ARRAY + "\n"
				+ "glColorPointer 4 " + GL10.GL_FIXED + " 0 " + Arrays.toString(color) + "\n"
				+ "glEnable " + GL10.GL_TEXTURE_2D + "\n"
				+ "glEnableClientState " + GL10.GL_TEXTURE_COORD_ARRAY + "\n"
				+ "glTexCoordPointer 2 " + GL10.GL_FLOAT + " 0 [0.0, 0.0, 1.0, 0.0, 0.0, 1.0]\n"
				+ "glDrawArrays " + GL10.GL_TRIANGLES + " 0 3", String.join("\n", gl._mCalls));
		// new positions keep the count, colours and texture; the type switches to a fan
		m.SetRenderType(JOpenGLMesh.TRIANGLE_FAN);
		// Passing only 2D points rewrites the positions with z set to 0. The colours, the texture
		// coordinates and the count of 3 stay as they were.
		m.CreateMesh(new JOpenGLVector2[] {new JOpenGLVector2(5, 6), new JOpenGLVector2(7, 8), new JOpenGLVector2(9, 1)});
		// With the colour point off, the colour array is disabled even though the mesh still has
		// colours, so no glColorPointer is expected.
		d.DisableColorPoint();
		// This drops the glDisableClientState made by DisableColorPoint itself, so the one
		// expected below comes from Bind.
		gl._mCalls.clear();
		m.Bind(d);
		m.Render();
		assertEquals("glVertexPointer 3 " + GL10.GL_FLOAT + " 0 [5.0, 6.0, 0.0, 7.0, 8.0, 0.0, 9.0, 1.0, 0.0]\n"
				+ "glDisableClientState " + GL10.GL_COLOR_ARRAY + "\n"
				+ "glTexCoordPointer 2 " + GL10.GL_FLOAT + " 0 [0.0, 0.0, 1.0, 0.0, 0.0, 1.0]\n"
				+ "glDrawArrays " + GL10.GL_TRIANGLE_FAN + " 0 3",
				gl.Take("glVertexPointer", "glDisableClientState", "glColorPointer", "glTexCoordPointer", "glDrawArrays"));
	}

	@Test
	public void imageLightSlidesAndFadesItsItemsInTurn() {
		RecordingGL gl = new RecordingGL();
		JOpenGLDevice d = new JOpenGLDevice(gl._mGL, 480);
		// Texture 7, 480 by 100, is the background drawn under both items.
		JOpenGLImage back = new JOpenGLImage(d, 7, 480, 100);
		JOpenGLImageLight light = new JOpenGLImageLight(d);
		// The first item runs 1000 ms with 100 ms fades, as the steps below show. The second uses
		// the 2000/200 defaults.
		light.AddItem(back, new JOpenGLImage(d, 8, 200, 50), 1000, 100);
		light.AddItem(back, new JOpenGLImage(d, 9, 100, 20));
		String[] keys = {"glColor4f", "glBlendFunc", "glBindTexture", "glVertexPointer", "glDrawArrays"};
		String fan = "glDrawArrays " + GL10.GL_TRIANGLE_FAN + " 0 4";
		String vp = "glVertexPointer 3 " + GL10.GL_FLOAT + " 0 ";
		// Each drawn frame is expected as: premultiplied blending with the fade alpha as colour,
		// then the background, then normal blending, then the item.
		String fade = "glBlendFunc " + GL10.GL_ONE + " " + GL10.GL_ONE_MINUS_SRC_ALPHA + "\nglColor4f ";
		String backDraw = "glBindTexture " + GL10.GL_TEXTURE_2D + " 7\n"
				+ vp + "[0.0, 0.0, 0.0, 480.0, 0.0, 0.0, 480.0, 100.0, 0.0, 0.0, 100.0, 0.0]\n" + fan + "\n"
				+ "glBlendFunc " + GL10.GL_SRC_ALPHA + " " + GL10.GL_ONE_MINUS_SRC_ALPHA + "\n";

		// 50 ms into a 100 ms fade: half alpha, text half way in from the right
		assertFalse(light.RunItem(50));
		// At 50 ms into a 100 ms fade, alpha is 50/100 = 0.5. The 200-wide item is at x 240, half
		// of 480 short of its rest at 0.
		assertEquals(fade + "0.5 0.5 0.5 0.5\n" + backDraw + "glBindTexture " + GL10.GL_TEXTURE_2D + " 8\n"
				+ vp + "[240.0, 0.0, 0.0, 440.0, 0.0, 0.0, 440.0, 50.0, 0.0, 240.0, 50.0, 0.0]\n" + fan, gl.Take(keys));
		// 950 ms: fading out, half way out to the left
		assertFalse(light.RunItem(900));
		// At 950 ms, 50 ms before the end, alpha is (1000 - 950) / 100 = 0.5. The item has moved
		// half of 480 out to the left, to x -240.
		assertEquals(fade + "0.5 0.5 0.5 0.5\n" + backDraw + "glBindTexture " + GL10.GL_TEXTURE_2D + " 8\n"
				+ vp + "[-240.0, 0.0, 0.0, -40.0, 0.0, 0.0, -40.0, 50.0, 0.0, -240.0, 50.0, 0.0]\n" + fan, gl.Take(keys));
		// time up: nothing drawn, the next item starts with the 50 ms left over
		assertFalse(light.RunItem(100));
		// 950 + 100 passes the 1000 ms end. Nothing is drawn on this call, and the index moves on
		// with 50 ms carried into the second item.
		assertEquals("", gl.Take(keys));
		assertEquals(1, light.GetRunIndex());
		// second item (2000/200 defaults) at 550 ms: full alpha, text in place
		assertFalse(light.RunItem(500));
		// The second item is at 50 + 500 = 550 ms, past its 200 ms fade-in, so alpha is 1 and the
		// item rests at x 0.
		assertEquals(fade + "1.0 1.0 1.0 1.0\n" + backDraw + "glBindTexture " + GL10.GL_TEXTURE_2D + " 9\n"
				+ vp + "[0.0, 0.0, 0.0, 100.0, 0.0, 0.0, 100.0, 20.0, 0.0, 0.0, 20.0, 0.0]\n" + fan, gl.Take(keys));
		// 550 + 1450 = 2000 ms ends the second item and moves the index past the last item, to 2.
		assertFalse(light.RunItem(1450));
		assertEquals(2, light.GetRunIndex());
		// With no item left, RunItem returns true. After Clear it still returns true and the index
		// goes back to 0.
		assertTrue(light.RunItem(10));
		light.Clear();
		assertTrue(light.RunItem(10));
		assertEquals(0, light.GetRunIndex());
	}

	@Test
	public void arraysSortAddAndIndex() {
		// SortToMax returns ascending order, and SortToMin leaves descending order in the array
		// passed in. An empty array must not throw.
		assertArrayEquals(new int[] {1, 1, 2, 3}, JMMArray.SortToMax(new int[] {3, 1, 2, 1}));
		int[] down = {3, 1, 2, 5};
		JMMArray.SortToMin(down);
		assertArrayEquals(new int[] {5, 3, 2, 1}, down);
		JMMArray.SortToMax(new int[0]);
		// Sort with a comparison that is true when the first object is greater leaves the objects
		// ascending, with both 2s kept.
		JMMArray.IS greater = (a, b) -> (Integer) a > (Integer) b;
		Integer[] objs = {4, 2, 9, 2};
		JMMArray.Sort(objs, greater);
		assertArrayEquals(new Integer[] {2, 2, 4, 9}, objs);
		List<String> list = new ArrayList<String>();
		JMMArray.IS shorter = (a, b) -> ((String) a).length() < ((String) b).length();
		// Add inserts each string by length. Equal lengths keep arrival order, so "a" stays before
		// "e".
		for (String s : new String[] {"ccc", "a", "bb", "dddd", "e"}) JMMArray.Add(list, s, shorter);
		assertEquals(Arrays.asList("a", "e", "bb", "ccc", "dddd"), list);

		JMMArray.JMMIntArray ia = JMMArray.NewIntArray(new int[] {7, 8, 9});
		ia.Add(10);
		assertEquals(7, ia.GetAt(0));
		assertEquals(9, ia.GetAt(2));
		assertEquals(10, ia.GetAt(3));
		// Reads past either end give 0 instead of throwing.
		assertEquals(0, ia.GetAt(4));
		assertEquals(0, ia.GetAt(-1));
		// RandIntArray(5, 3) must hold 5, 6 and 7 in some order, and All sums them to 18.
		int[] r = JMMArray.RandIntArray(5, 3);
		assertArrayEquals(new int[] {5, 6, 7}, JMMArray.SortToMax(r));
		assertEquals(18, JMMArray.All(r));
	}

	@Test
	public void fpsCountsFramesPerSecond() {
		JMMFPS fps = new JMMFPS();
		// Three 300 ms frames make 900 ms, short of a second, so each returns 0. The fourth
		// reaches 1200 ms and returns the 4 frames counted.
		assertEquals(0, fps.RunFPS(300));
		assertEquals(0, fps.RunFPS(300));
		assertEquals(0, fps.RunFPS(300));
		assertEquals(4, fps.RunFPS(300));
		// 200 ms carried over: one more frame of 800 ms completes the next second
		assertEquals(1, fps.RunFPS(800));
		// The previous call closed a second at exactly 200 + 800 = 1000 ms, so 999 ms alone stays
		// short and returns 0.
		assertEquals(0, fps.RunFPS(999));
	}

	@Test
	public void speakPlayerSpeaksItsQueueInTurnWithPauses() {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		JSpeakEngine.Start(a, JSpeakEngine.MMODE.L_CHINESE);
		TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
		// The shadow engine's init is fired by hand with SUCCESS, and its spoken text is cleared,
		// so only the player's own speech is seen.
		shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
		shadowOf(tts).clearLastSpokenText();

		JSpeakPlayer p = new JSpeakPlayer();
		// From the steps below, the first word is spoken at 200 ms and the second 500 ms later.
		p.Add(new String[] {"中國", "學生"}, JSpeakPlayer.L_CHINESE, 300, 1000);
		assertEquals(2, p.GetCount());
		// Nothing is spoken at 100 ms. At 200 ms the first word is spoken and becomes the speak
		// string.
		assertTrue(p.Run(100));
		assertNull(shadowOf(tts).getLastSpokenText());
		assertTrue(p.Run(100));
		assertEquals("中國", shadowOf(tts).getLastSpokenText());
		assertEquals("中國", p.GetSpeakString());
		assertTrue(p.CheckNowLocaleMode(JSpeakPlayer.L_CHINESE));
		// Four more 100 ms steps, up to 600 ms, keep the first word. The step to 700 ms speaks the
		// second word and leaves the queue count at 0.
		for (int i = 0; i < 4; i++) assertTrue(p.Run(100));
		assertEquals("中國", shadowOf(tts).getLastSpokenText());
		assertTrue(p.Run(100));
		assertEquals("學生", shadowOf(tts).getLastSpokenText());
		assertEquals(0, p.GetCount());
		// Once the queue is empty, the player keeps running through 1000 ms more and stops on the
		// next 1 ms step. After that, Run returns false.
		assertTrue(p.Run(1000));
		assertTrue(p.IsRun());
		assertTrue(p.Run(1));
		assertFalse(p.IsRun());
		assertFalse(p.Run(1));

		assertFalse(shadowOf(tts).isStopped());
		p.Add("大人", JSpeakPlayer.L_CHINESE, 100);
		// Clear empties the queue and stops the engine. The player then runs one more step only,
		// and the spoken list shows the queued word never reached the engine.
		p.Clear();
		assertTrue(shadowOf(tts).isStopped());
		assertEquals(0, p.GetCount());
		assertTrue(p.Run(1));
		assertFalse(p.Run(1));
		assertEquals(Arrays.asList("中國", "學生"), shadowOf(tts).getSpokenTextList());
	}

	@Test
	public void bottomLayoutStacksChildrenUpFromTheBottom() {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		// Children are added bottom first. SetMinHeight raises the 50-high first child to 100, the
		// 150-high bar sits above it, and the content fills what is left.
		JAdsBottomLayout l = new JAdsBottomLayout(a);
		View ad = new View(a), bar = new View(a), content = new View(a);
		l.addView(ad, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 50));
		l.addView(bar, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 150));
		l.addView(content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		l.SetMinHeight(100, ad);
		l.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
		// Under an AT_MOST limit of 800, the layout takes all 800.
		assertEquals(800, l.getMeasuredHeight());
		l.layout(0, 0, 480, 800);
		// From the bottom up: the first child spans 700 to 800, the bar 550 to 700, and the
		// content 0 to 550, with its layout height rewritten to 550.
		assertEquals(700, ad.getTop());
		assertEquals(800, ad.getBottom());
		assertEquals(550, bar.getTop());
		assertEquals(700, bar.getBottom());
		assertEquals(0, content.getTop());
		assertEquals(550, content.getBottom());
		assertEquals(480, content.getRight());
		assertEquals(550, content.getLayoutParams().height);
		// placed at an offset in its parent, the children still fill it from its own top-left corner
		l.layout(20, 100, 500, 900);
		// Child positions are relative to the layout, so moving it by (20, 100) changes none of
		// them.
		assertEquals(700, ad.getTop());
		assertEquals(0, content.getLeft());
		assertEquals(480, content.getRight());
	}

	@Test
	public void stringToHtmlColoursAndLinks() {
		JMMStringToHtml h = new JMMStringToHtml();
		// The text between each pair of marks, marks included, gets the colour and bold: 《大學》
		// covers 1 to 5 and 《中庸》 covers 6 to 10. The text itself is unchanged.
		h.AddColor('《', '》', 0xFFFFB0FF);
		Spanned s = h.ToHtml("如《大學》與《中庸》");
		assertEquals("如《大學》與《中庸》", s.toString());
		ForegroundColorSpan[] fg = s.getSpans(0, s.length(), ForegroundColorSpan.class);
		assertEquals(2, fg.length);
		assertEquals(0xFFFFB0FF, fg[0].getForegroundColor());
		assertEquals(1, s.getSpanStart(fg[0]));
		assertEquals(5, s.getSpanEnd(fg[0]));
		assertEquals(6, s.getSpanStart(fg[1]));
		assertEquals(10, s.getSpanEnd(fg[1]));
		StyleSpan[] bold = s.getSpans(0, s.length(), StyleSpan.class);
		assertEquals(2, bold.length);
		assertEquals(Typeface.BOLD, bold[0].getStyle());
		// Text with no marks comes back unchanged.
		assertEquals("沒有書名", h.ToHtml("沒有書名").toString());

		String link = "<a href=\"3\" style=\"color: rgb(255,255,0)\">學生</a>";
		// Every occurrence is wrapped in an anchor with the given href and a fixed colour. When
		// there is no occurrence, the same String object is returned.
		assertEquals("中國" + link + "好" + link, JMMStringToHtml.StrAddLink("中國學生好學生", "學生", "3"));
		String same = "中國";
		assertSame(same, JMMStringToHtml.StrAddLink(same, "學生", "3"));
		// Only CRLF becomes <br>; a lone LF is kept as it is.
		assertEquals("a<br>b\nc<br>", JMMStringToHtml.StrEnterFormat("a\r\nb\nc\r\n"));

		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		TextView tv = new TextView(a);
		final List<String> clicked = new ArrayList<String>();
		// Anchors become clickable spans and no URLSpan is left. Clicking passes the href to the
		// listener: here "1", for the span over 學生 at 2 to 4.
		JMMStringToHtml.InitHtmlTextView(tv, JMMStringToHtml.StrAddLink("中國學生", "學生", "1"),
				(inWidget, inUrl) -> clicked.add(inUrl));
		Spanned t = (Spanned) tv.getText();
		assertEquals("中國學生", t.toString());
		assertEquals(0, t.getSpans(0, t.length(), URLSpan.class).length);
		ClickableSpan[] cs = t.getSpans(0, t.length(), ClickableSpan.class);
		assertEquals(1, cs.length);
		assertEquals(2, t.getSpanStart(cs[0]));
		assertEquals(4, t.getSpanEnd(cs[0]));
		cs[0].onClick(tv);
		assertEquals(Arrays.asList("1"), clicked);
	}
}
