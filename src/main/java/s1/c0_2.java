package s1;

import kotlin.coroutines.CoroutineContext;

/**
 * A segment of a linked list: a new segment follows prev. Once all its slots are cleaned it is
 * taken out of the list; it keeps its own next link, so a reader standing on it can still move on.
 */
public abstract class c0_2 {
   public final long c;
   private c0_2 prev;
   private c0_2 next;
   private int cleanedSlots;

   // pointers counts the caller's own references to the segment; unlinking here does not wait for them.
   protected c0_2(long id, c0_2 prev, int pointers) {
      this.c = id;
      this.prev = prev;
      if (prev != null) {
         prev.next = this;
      }
   }

   // Number of slots held by one segment
   public abstract int m();

   // A waiter in the slot at index was cancelled
   public abstract void n(int index, Throwable cause, CoroutineContext context);

   // Called when a slot is cleaned
   public void o() {
      if (++cleanedSlots < m()) {
         return;
      }
      if (prev != null) {
         prev.next = next;
      }
      if (next != null) {
         next.prev = prev;
      }
   }

   public final c0_2 getNext() {
      return next;
   }
}
