/*
 * Robolectric tests of the toolbar menu's theme toggle and About dialog. The theme test chains
 * toggles through toggleTheme, which checks that the toggle finishes MainActivity and asks for a
 * new one, then builds that activity from the recorded intent. A VerbActivity built between the
 * toggles shows that the chosen theme reaches other activities too. The About test finds the
 * dialog by its fragment tag, taps just inside the first link of the licence text and checks the
 * VIEW intent that results.
 */
package net.alvaria.android.spanishverbs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.Toolbar;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.Menu;
import android.view.MotionEvent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import net.alvaria.android.spanishverbs.activity.VerbActivity;
import net.alvaria.android.spanishverbs.ui.AboutDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
	/** The action bar's menu, as the user sees it. */
	private static Menu menu(Activity activity) {
		// Pending main-looper work is run first so that the menu is read as populated.
		ShadowLooper.idleMainLooper();
		return ((Toolbar) activity.findViewById(android.support.v7.appcompat.R.id.action_bar)).getMenu();
	}

	private static int theme(Activity activity) {
		// Theme resource id the activity set on itself, as Robolectric recorded it.
		return shadowOf(activity).callGetThemeResId();
	}

	/** Toggles the theme from a started MainActivity and starts the activity that it asks for. */
	private static Activity toggleTheme(Activity activity) {
		menu(activity).performIdentifierAction(R.id.action_theme_toggle, 0);
		// The toggle has to both finish this activity and start a fresh MainActivity; only then is
		// the new theme applied.
		assertTrue(activity.isFinishing());
		Intent restart = shadowOf(activity).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
		// setup() drives the new activity through to resumed, so its theme is in place when it is
		// read.
		return Robolectric.buildActivity(MainActivity.class, restart).setup().get();
	}

	@Test
	public void themeToggleRestartsInTheOtherThemeAndKeepsIt() {
		Activity dark = Robolectric.buildActivity(MainActivity.class).setup().get();
		// A first start with nothing stored uses Theme_Default.
		assertEquals(R.style.Theme_Default, theme(dark));

		Activity light = toggleTheme(dark);
		assertEquals(R.style.Theme_Default_Light, theme(light));
		// Built after the toggle, this VerbActivity shows that the stored theme also applies to
		// activities started later, not only to the restarted MainActivity.
		Activity verb = Robolectric.buildActivity(VerbActivity.class,
			new Intent().putExtra("verb", "ser")).setup().get();
		assertEquals(R.style.Theme_Default_Light, theme(verb));

		// A second toggle switches back to Theme_Default.
		assertEquals(R.style.Theme_Default, theme(toggleTheme(light)));
	}

	@Test
	public void aboutShowsTheLicenceWithATappableLink() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

		menu(activity).performIdentifierAction(R.id.action_about, 0);
		// Showing a dialog fragment commits a fragment transaction, which runs on the main looper,
		// so the looper is idled before the fragment is looked up.
		ShadowLooper.idleMainLooper();

		Dialog dialog = ((DialogFragment) activity.getSupportFragmentManager()
			.findFragmentByTag("about_dialog")).getDialog();
		assertTrue(dialog.isShowing());
		TextView license = dialog.findViewById(R.id.about_dialog_license);
		// Comparing plain strings checks the characters only; the spans are checked through the
		// Spanned below.
		assertEquals(activity.getText(R.string.about_license).toString(), license.getText().toString());
		Spanned text = (Spanned) license.getText();
		URLSpan link = text.getSpans(0, text.length(), URLSpan.class)[0];
		Layout layout = license.getLayout();
		// One character into the link, so the touch lands inside the span rather than on its start
		// boundary.
		int offset = text.getSpanStart(link) + 1;
		int line = layout.getLineForOffset(offset);
		// x is one pixel right of that character's left edge and y is the vertical middle of its
		// line. Both add the view's total padding because Layout coordinates start at the text
		// area.
		float x = license.getTotalPaddingLeft() + layout.getPrimaryHorizontal(offset) + 1;
		float y = license.getTotalPaddingTop() + (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f;
		long now = SystemClock.uptimeMillis();
		// A DOWN and an UP at the same point and time make one tap on the link.
		license.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		license.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));

		// The started intent is read from the application's shadow, and its data must be exactly
		// the span's URL.
		Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		assertEquals(Uri.parse(link.getURL()), opened.getData());
	}
}
