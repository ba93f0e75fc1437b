package net.alvaria.android.spanishverbs.util;

import java.util.ArrayList;
import java.util.List;

import org.bitbucket.cowwoc.diffmatchpatch.DiffMatchPatch;

/**
 * Compares two texts with diff-match-patch and gives the differences as this project's Diff
 * values.
 */
public class DiffMatcher {
	private final DiffMatchPatch diffMatchPatch = new DiffMatchPatch();

	public List<Diff> diff(String text1, String text2, boolean checkLines) {
		List<Diff> diffs = new ArrayList<Diff>();
		for (DiffMatchPatch.Diff diff : diffMatchPatch.diffMain(text1, text2, checkLines))
			diffs.add(new Diff(Operation.valueOf(diff.operation.name()), diff.text));
		return diffs;
	}
}
