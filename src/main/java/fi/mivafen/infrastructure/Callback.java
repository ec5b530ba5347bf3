/*
 * Generic one-value callback, with a variant that also receives errors and a no-op that ignores
 * its values.
 */
package fi.mivafen.infrastructure;

public interface Callback<T> {
	void apply(T value);

	public interface WithErrorHandler<T> extends Callback<T> {
		void onError(Throwable t);
	}

	final class NoOp<T> implements Callback<T> {
		@Override
		public final void apply(T value) { }
	}
}
