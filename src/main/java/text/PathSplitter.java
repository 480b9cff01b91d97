package text;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

/** Splits text around the matches of a regular expression, keeping empty pieces (also trailing ones). */
public final class PathSplitter {
	private final Pattern pattern;

	public PathSplitter(String regex) {
		this.pattern = Pattern.compile(regex);
	}

	public List<String> split(CharSequence input) {
		return new ArrayList<>(Arrays.asList(pattern.split(input, -1)));
	}
}
