package androidx.fragment.app;

/**
 * One of the program's fragment transactions: a transaction of the given fragment manager under
 * short method names.
 */
public final class FragmentTransactionBuilder
{
	/** Operation codes of {@link #doAddOp}. */
	public static final int OP_ADD = 1;
	public static final int OP_REPLACE = 2;

	public final FragmentManager manager;
	public final FragmentTransaction transaction;

	/** Transition of the transaction (such as 4097, fragment open); 0 for none. */
	public int transition;

	public FragmentTransactionBuilder(FragmentManager manager) {
		this.manager = manager;
		this.transaction = manager.beginTransaction();
	}

	/** Puts a fragment in a container: op 1 adds it, op 2 replaces what is there. */
	public FragmentTransactionBuilder doAddOp(int containerViewId, Fragment fragment, String tag, int op) {
		if (op == OP_REPLACE) {
			transaction.replace(containerViewId, fragment, tag);
		} else {
			transaction.add(containerViewId, fragment, tag);
		}
		return this;
	}

	/** Replaces what is in a container with the fragment. */
	public FragmentTransactionBuilder replace(Fragment fragment, int containerViewId) {
		transaction.replace(containerViewId, fragment);
		return this;
	}

	/** Removes a fragment. */
	public FragmentTransactionBuilder remove(Fragment fragment) {
		transaction.remove(fragment);
		return this;
	}

	/** Puts the transaction on the back stack under the name. */
	public FragmentTransactionBuilder addToBackStack(String name) {
		transaction.addToBackStack(name);
		return this;
	}

	/** Commits the transaction; gives its back stack id (or -1). */
	public int commit() {
		applyTransition();
		return transaction.commit();
	}

	/** Commits the transaction even after the screen's state was saved. */
	public int commitAllowingStateLoss() {
		applyTransition();
		return transaction.commitAllowingStateLoss();
	}

	private void applyTransition() {
		if (transition != 0) {
			transaction.setTransition(transition);
		}
	}
}
