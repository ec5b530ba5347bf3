package fi.mivafen.infrastructure;

import android.view.View;
import android.view.ViewGroup;

/**
 * Visitor pattern.
 * @param <T> object type to visit
 */
public abstract class Visitor<T> {
  /**
   * Visit the direct children of the given parent, without traversing
   * deeper than the first level of children. The type test occurs against
   * the runtime type of each child.
   * <p>
   * Any Views that are <b>not</b> subclasses of the
   * visitable type are <b>ignored</b>.
   * @param parent ViewGroup whose children are visited
   * @param visitableClass Class of the visited, tests for applicability
   * @param visitor the Visitor whose visit method is called
   */
  public static <T> void visit(ViewGroup parent, Class<T> visitableClass,
      Visitor<T> visitor) {
    // Reads the child count on every pass, so a visitor that adds or removes children of the
    // parent changes which indices are reached.
    View child;
    for (int i = 0; i < parent.getChildCount(); i++) {
      child = parent.getChildAt(i);
      // Tests the child's runtime class, so subclasses of the visitable type match and everything
      // else is skipped.
      if (visitableClass.isAssignableFrom(child.getClass())) {
        // The cast is unchecked, but the isAssignableFrom test above makes it hold at runtime.
        @SuppressWarnings("unchecked")
        T visitable = (T) child;
        visitor.visit(visitable);
      }
    }
  }

  /**
   * Visits all visitable children of the parent, descending into child
   * ViewGroups that are not themselves visitable.
   * @param <T> visitable type 
   * @param parent parent to visit
   * @param visitableClass class of the visitable
   * @param visitor the Visitor whose visit method is called
   */
  public static <T> void visitDeep(ViewGroup parent, Class<T> visitableClass,
      Visitor<T> visitor) {
    View child;
    for (int i = 0; i < parent.getChildCount(); i++) {
      child = parent.getChildAt(i);
      // A visitable child is visited but not descended into, even if it is itself a ViewGroup.
      if (visitableClass.isAssignableFrom(child.getClass())) {
        @SuppressWarnings("unchecked")
        T visitable = (T) child;
        // Only non-visitable ViewGroups are recursed into; depth is bounded only by the view tree.
        visitor.visit(visitable);
      } else if (ViewGroup.class.isAssignableFrom(child.getClass()))
        visitDeep((ViewGroup) child, visitableClass, visitor);
    }
  }

  /**
   * Perform on a given T.
   * @param t a visitable object
   */
  public abstract void visit(T t);
}
