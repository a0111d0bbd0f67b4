package zennelio.android.ChineseLanguageAssistant.F;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import zennelio.android.ChineseLanguageAssistant.Engine.DB.RDBWordSeek;

/**
 * The start command: Robolectric (the host here) creates the real activity from the manifest,
 * as on a phone whose user allowed storage, runs its looper until the dictionary index is loaded,
 * then prints what the screen shows and saves target/screen.png.
 * -Dtext=... starts the share activity with that text (-Dtext= with nothing: no text);
 * -Ddo="type:中國;click:單字;click:@ic_search_white_24dp;key:back;..." acts as a user would.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h700dp-xhdpi")
public class AppStart {
	@Test
	public void Start() throws Exception {
		final String text = System.getProperty("text");
		final Activity activity = Launch(text == null ? null : text.isEmpty() ? new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_SUBJECT, "") : Share(text));
		final String steps = System.getProperty("do", "");
		for (String step : steps.split(";")) {
			if (step.isEmpty()) continue;
			System.out.println(">> " + step);
			Do(activity, step);
		}
		System.out.println(String.join("\n", Screen(activity)));
		Shot(activity, new File("target/screen.png"));
	}

	public static Intent Share(String inText) {
		return new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, inText);
	}

	/** Starts the main activity (inShare null) or the share activity with that intent. */
	public static Activity Launch(Intent inShare) {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
				Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		final Activity activity = inShare == null
				? Robolectric.buildActivity(ChineseLanguageAssistant.class).setup().get()
				: Robolectric.buildActivity(ChineseLanguageAssistantView.class, inShare).setup().get();
		Idle();
		return activity;
	}

	/** Runs the main looper, its clock moving, until the index is loaded and no worker has anything left to post. */
	public static void Idle() {
		for (int i = 0; i < 400; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
			final RDBWordSeek seek = RDBWordSeek.GetSeek();
			final long next = shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis();
			final boolean soon = next != 0 && next < android.os.SystemClock.uptimeMillis() + 1000;
			if (i > 5 && (seek == null || !seek.IsLoading()) && !Busy() && !soon) break;
			try { Thread.sleep(25); } catch (InterruptedException e) { break; }
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static boolean Busy() {
		for (Thread t : Thread.getAllStackTraces().keySet())
			for (StackTraceElement e : t.getStackTrace())
				if (e.getClassName().endsWith("JMMThread$1")) return true;
		return false;
	}

	/** One user step: type:TEXT, click:TEXT (or @drawable name), long:TEXT, key:back|menu. */
	public static void Do(Activity inActivity, String inStep) {
		final String arg = inStep.substring(inStep.indexOf(':') + 1);
		if (inStep.startsWith("type:")) {
			((EditText) Find(inActivity, EditText.class, null)).setText(arg);
		} else if (inStep.startsWith("key:")) {
			final int code = arg.equals("back") ? KeyEvent.KEYCODE_BACK : KeyEvent.KEYCODE_MENU;
			inActivity.onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
		} else {
			final View v = Find(inActivity, View.class, arg);
			if (v == null) throw new AssertionError("not on screen: " + arg);
			Tap(v, inStep.startsWith("long:"));
			return;
		}
		Idle();
	}

	/** Touches inView as a finger would: a list row picks its item, else the nearest view that takes the touch. */
	public static void Tap(View inView, boolean inIsLong) {
		if (inView.getParent() instanceof AdapterView) {
			final AdapterView<?> list = (AdapterView<?>) inView.getParent();
			final int pos = list.getPositionForView(inView);
			list.performItemClick(inView, pos, list.getItemIdAtPosition(pos));
		} else {
			View t = inView;
			while (!(inIsLong ? t.isLongClickable() : t.isClickable()) && t.getParent() instanceof View) t = (View) t.getParent();
			if (inIsLong) t.performLongClick(); else t.performClick();
		}
		Idle();
	}

	/** The first shown view of that type whose text (or drawable name after @) is inLabel, dialogs first. */
	public static View Find(Activity inActivity, Class<?> inType, String inLabel) {
		for (View root : Roots(inActivity)) {
			final View v = mFind(root, inType, inLabel);
			if (v != null) return v;
		}
		return null;
	}

	private static View mFind(View inView, Class<?> inType, String inLabel) {
		if (!inView.isShown()) return null;
		if (inType.isInstance(inView) && (inLabel == null || inLabel.equals(Label(inView)))) return inView;
		if (inView instanceof ViewGroup) {
			final ViewGroup g = (ViewGroup) inView;
			for (int i = 0; i < g.getChildCount(); i++) {
				final View v = mFind(g.getChildAt(i), inType, inLabel);
				if (v != null) return v;
			}
		}
		return null;
	}

	public static String Label(View inView) {
		if (inView instanceof TextView) return ((TextView) inView).getText().toString();
		if (inView instanceof ImageView) {
			final Drawable d = ((ImageView) inView).getDrawable();
			final int id = d == null ? 0 : shadowOf(d).getCreatedFromResId();
			return id > 0 ? "@" + inView.getResources().getResourceEntryName(id) : null;
		}
		return null;
	}

	/** Every shown window, newest first: dialogs and popups, then the activity's. */
	public static List<View> Roots(Activity inActivity) {
		final List<View> all = WindowManagerGlobal.getInstance().getWindowViews(), roots = new ArrayList<>();
		final View decor = inActivity.getWindow().getDecorView();
		for (int i = all.size() - 1; i >= 0; i--)
			if (all.get(i) != decor && all.get(i).isShown()) roots.add(all.get(i));
		roots.add(decor);
		return roots;
	}

	/** Every shown text and icon, a line each, dialogs first. */
	public static List<String> Screen(Activity inActivity) {
		final List<String> out = new ArrayList<>();
		for (View root : Roots(inActivity)) {
			out.add(root == inActivity.getWindow().getDecorView() ? "== screen" : "== dialog");
			mScreen(root, out);
		}
		return out;
	}

	private static void mScreen(View inView, List<String> outLines) {
		if (!inView.isShown()) return;
		final String label = Label(inView);
		if (label != null && !label.trim().isEmpty()) outLines.add(label);
		if (inView instanceof ViewGroup) {
			final ViewGroup g = (ViewGroup) inView;
			for (int i = 0; i < g.getChildCount(); i++) mScreen(g.getChildAt(i), outLines);
		}
	}

	public static void Shot(Activity inActivity, File inFile) throws Exception {
		final List<View> roots = Roots(inActivity);
		final View decor = inActivity.getWindow().getDecorView();
		final Bitmap bmp = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		final Canvas canvas = new Canvas(bmp);
		decor.draw(canvas);
		if (roots.get(0) != decor) {
			final View dlg = roots.get(0);
			canvas.translate((decor.getWidth() - dlg.getWidth()) / 2f, (decor.getHeight() - dlg.getHeight()) / 2f);
			dlg.draw(canvas);
		}
		try (FileOutputStream out = new FileOutputStream(inFile)) {
			bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: " + inFile);
	}
}
