package ti;

/**
 * The program's "no value" result (merged by the compiler under a short name): the one
 * instance that functions without a result give back.
 */
public final class t_2
{
	public static final t_2 a = new t_2();

	private t_2() {
	}

	@Override
	public String toString() {
		return "kotlin.Unit";
	}
}
