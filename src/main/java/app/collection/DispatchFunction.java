package app.collection;

import com.google.android.material.color.utilities.s_2;

import java.util.ArrayList;
import java.util.function.Function;

/**
 * Function that serves as a computeIfAbsent mapper or per-kind adapter; kind picks the branch.
 * Kinds 3 and up cast the argument to j_2, so any other argument type throws ClassCastException.
 */
public final class DispatchFunction
	implements Function {
	// selects which mapping this instance applies
	public final int kind;

	/**
	 * No range check on kind. Any value outside 0–28, negatives included, takes the default
	 * branch.
	 */
	public DispatchFunction(int n) {
		kind = n;
	}

	@Override
	public final Object apply(Object object) {
		switch (kind) {
			// Reached by every kind not listed below, not just 29 or higher.
			default:
				return s_2.I((com.google.android.material.color.utilities.j_2) object);
			// Kinds 0, 1 and 2 ignore the argument. Each call returns a new list, never a shared
			// one, which keeps the groups built by computeIfAbsent separate.
			case 0:
				return new ArrayList<>();
			case 1:
				return new ArrayList<>();
			case 2:
				return new ArrayList<>();
			case 3:
				return s_2.n1((com.google.android.material.color.utilities.j_2) object);
			case 4:
				return s_2.b2((com.google.android.material.color.utilities.j_2) object);
			case 5:
				return s_2.N((com.google.android.material.color.utilities.j_2) object);
			case 6:
				return s_2.l((com.google.android.material.color.utilities.j_2) object);
			case 7:
				return s_2.n((com.google.android.material.color.utilities.j_2) object);
			case 8:
				return s_2.n0((com.google.android.material.color.utilities.j_2) object);
			case 9:
				return s_2.s((com.google.android.material.color.utilities.j_2) object);
			case 10:
				return s_2.e((com.google.android.material.color.utilities.j_2) object);
			case 11:
				return s_2.G((com.google.android.material.color.utilities.j_2) object);
			case 12:
				return s_2.b0((com.google.android.material.color.utilities.j_2) object);
			case 13:
				return s_2.e0((com.google.android.material.color.utilities.j_2) object);
			case 14:
				return s_2.F0((com.google.android.material.color.utilities.j_2) object);
			case 15:
				return s_2.i((com.google.android.material.color.utilities.j_2) object);
			case 16:
				return s_2.E0((com.google.android.material.color.utilities.j_2) object);
			case 17:
				return s_2.e2((com.google.android.material.color.utilities.j_2) object);
			case 18:
				return s_2.C0((com.google.android.material.color.utilities.j_2) object);
			case 19:
				return s_2.V((com.google.android.material.color.utilities.j_2) object);
			case 20:
				return s_2.a2((com.google.android.material.color.utilities.j_2) object);
			case 21:
				return s_2.r0((com.google.android.material.color.utilities.j_2) object);
			case 22:
				return s_2.p((com.google.android.material.color.utilities.j_2) object);
			case 23:
				return s_2.t1((com.google.android.material.color.utilities.j_2) object);
			case 24:
				return s_2.T1((com.google.android.material.color.utilities.j_2) object);
			case 25:
				return s_2.g0((com.google.android.material.color.utilities.j_2) object);
			case 26:
				return s_2.z0((com.google.android.material.color.utilities.j_2) object);
			case 27:
				return s_2.Y((com.google.android.material.color.utilities.j_2) object);
			case 28:
				return s_2.W0((com.google.android.material.color.utilities.j_2) object);
		}
	}
}
