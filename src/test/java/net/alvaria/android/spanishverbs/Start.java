/*
 * Gives the test classes two shared helpers. launch() starts whatever activity the manifest
 * declares as launcher, and texts() walks a view tree depth first, collecting the non-empty texts
 * of visible views. start() combines them to print the first screen.
 */
package net.alvaria.android.spanishverbs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app under Robolectric as Android does, through the manifest's launcher activity, and
 * prints the texts that its screen shows. The README's start command runs it; it is no test.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void start() throws Exception {
		for (String text : texts(launch().getWindow().getDecorView()))
			System.out.println(text);
	}

	static Activity launch() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// The launcher comes from the package manager, so changing the manifest's launcher changes
		// what launch() starts. If no launcher is declared the intent is null and the next line
		// throws.
		Intent intent = context.getPackageManager()
			.getLaunchIntentForPackage(context.getPackageName());
		// asSubclass throws ClassCastException if the named class is not an Activity.
		Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName())
			.asSubclass(Activity.class);
		// The launch intent is passed on, so the activity sees the intent Android would give it.
		return Robolectric.buildActivity(launcher, intent).setup().get();
	}

	/** The texts of the visible views below view, in the order of the view tree. */
	static List<String> texts(View view) {
		List<String> texts = new ArrayList<String>();
		// An INVISIBLE or GONE view drops its whole subtree, even children that are themselves
		// visible.
		if (view.getVisibility() != View.VISIBLE)
			return texts;
		// TextViews with empty text add nothing, so an empty cell leaves no gap in the list.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			texts.add(((TextView) view).getText().toString());
		// Children follow their parent, so the list is in pre-order: a result row gives its
		// infinitive, then its English meaning.
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); ++i)
				texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
		return texts;
	}
}
