package app.collection;

import java.util.ArrayList;
import java.util.function.Function;

/**
 * Function that serves as a computeIfAbsent mapper or per-kind adapter; kind picks the branch.
 */
public final class DispatchFunction
	implements Function {
	// selects which mapping this instance applies
	public final int kind;

	/**
	 * No range check on kind. Any value outside 0–2 takes the default branch.
	 */
	public DispatchFunction(int n) {
		kind = n;
	}

	@Override
	public final Object apply(Object object) {
		switch (kind) {
			// Kinds 3 and up were library (material DynamicScheme) lambdas merged here; this app uses only 0-2.
			default:
				throw new IllegalArgumentException("kind " + kind);
			// Kinds 0, 1 and 2 ignore the argument. Each call returns a new list, never a shared
			// one, which keeps the groups built by computeIfAbsent separate.
			case 0:
				return new ArrayList<>();
			case 1:
				return new ArrayList<>();
			case 2:
				return new ArrayList<>();
		}
	}
}
