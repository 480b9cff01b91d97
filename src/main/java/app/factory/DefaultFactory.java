package app.factory;

import java.util.concurrent.ThreadLocalRandom;

/** The default random source: the calling thread's ThreadLocalRandom. */
public final class DefaultFactory extends BaseFactory {
	@Override
	public int nextInt() {
		return ThreadLocalRandom.current().nextInt();
	}

	@Override
	public int nextInt(int bound) {
		return ThreadLocalRandom.current().nextInt(bound);
	}

	@Override
	public long nextLong() {
		return ThreadLocalRandom.current().nextLong();
	}

	@Override
	public double nextDouble() {
		return ThreadLocalRandom.current().nextDouble();
	}
}
