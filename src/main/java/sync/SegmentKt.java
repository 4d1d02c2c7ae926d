/*
 * Fixes the lock queue's segments at sixteen slots and keeps one shared symbol instance for
 * emptied slots.
 */
package sync;

import s1.Symbol;

public abstract class SegmentKt {
   private static final Symbol emptyState = new Symbol("EMPTY");

   public static final int segmentSize() {
      return 16;
   }

   // The marker a cleaned slot holds
   public static final Symbol getEmptyState() {
      return emptyState;
   }
}
