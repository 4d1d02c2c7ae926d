package sync;

import s1.e0_2;

public abstract class SegmentKt {
   private static final e0_2 emptyState = new e0_2("EMPTY");

   public static final int segmentSize() {
      return 16;
   }

   // The marker a cleaned slot holds
   public static final e0_2 getEmptyState() {
      return emptyState;
   }
}
