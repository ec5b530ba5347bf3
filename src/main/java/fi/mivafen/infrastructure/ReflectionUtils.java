/*
 * Walks up the superclass chain, returning expectedClass if reached, else Object.class; interfaces
 * are never matched.
 */
package fi.mivafen.infrastructure;

public final class ReflectionUtils {
  public static Class getClassInHierarchy(Object object, Class<?> expectedClass) {
    Class clazz = object.getClass();
    while (!clazz.equals(Object.class) && !clazz.equals(expectedClass)) {
      clazz = clazz.getSuperclass();
    }
    return clazz;
  }
}
