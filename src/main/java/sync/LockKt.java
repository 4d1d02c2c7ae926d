package sync;

import s1.e0_2;

public abstract class LockKt {
   private static final e0_2 noOwner = new e0_2("NO_OWNER");
   private static final e0_2 alreadyLockedByOwner = new e0_2("ALREADY_LOCKED_BY_OWNER");

   // Uses false for locked when bit 0 of mask is set
   public static Lock createLock$default(boolean locked, int mask, Object marker) {
      if ((mask & 1) != 0) {
         locked = false;
      }
      return createLock(locked);
   }

   public static final Lock createLock(boolean locked) {
      return new LockImpl(locked);
   }

   public static final e0_2 getNoOwner() {
      return noOwner;
   }
}
