/*
 * Builds Lock instances backed by LockImpl with a chosen initial state; the default variant forces
 * unlocked when mask bit 0 is set. Also holds owner marker symbols.
 */
package sync;

import s1.Symbol;

public abstract class LockKt {
   private static final Symbol noOwner = new Symbol("NO_OWNER");
   private static final Symbol alreadyLockedByOwner = new Symbol("ALREADY_LOCKED_BY_OWNER");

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

   public static final Symbol getNoOwner() {
      return noOwner;
   }
}
