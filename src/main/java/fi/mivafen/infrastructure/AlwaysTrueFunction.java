/*
 * Guava Function that ignores its input, even null, and always returns true.
 */
package fi.mivafen.infrastructure;

import com.google.common.base.Function;

public final class AlwaysTrueFunction implements Function<Object, Boolean> {
  @Override public final Boolean apply(final Object input) {
    return true;
  }
}
