package calls;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for the numbers of a call to be looked up (caller identification and scam check); the type
 * says which call it is, such as "callout" for a number being dialled.
 */
public final class CallEvent {
	public final String type;
	public final List<String> numbers;

	public CallEvent(String type, List<String> numbers) {
		this.type = type;
		this.numbers = numbers != null ? numbers : new ArrayList<String>();
	}
}
