package app.factory;

/** A source of random numbers, as the platform helper hands out (SuppressionHelper.createFactory). */
public abstract class BaseFactory {
	public abstract int nextInt();

	/** A number from 0 (inclusive) to bound (exclusive). */
	public abstract int nextInt(int bound);

	public abstract long nextLong();

	public abstract double nextDouble();
}
