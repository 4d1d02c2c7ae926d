/*
 * Keeps a doubly linked chain in which each segment counts its cleaned slots. Once the count
 * reaches numberOfSlots, the segment links its two neighbours directly to each other and leaves
 * its own prev and next unchanged. The constructor overwrites prev.next, so a new segment belongs
 * only after the current last one.
 */
package s1;

import kotlin.coroutines.CoroutineContext;

/**
 * A segment of a linked list: a new segment follows prev. Once all its slots are cleaned it is
 * taken out of the list; it keeps its own next link, so a reader standing on it can still move on.
 */
public abstract class Segment {
   public final long id;
   private Segment prev;
   private Segment next;
   private int cleanedSlots;

   // pointers counts the caller's own references to the segment; unlinking here does not wait for them.
   protected Segment(long id, Segment prev, int pointers) {
      this.id = id;
      this.prev = prev;
      if (prev != null) {
         prev.next = this;
      }
   }

   // Number of slots held by one segment
   public abstract int numberOfSlots();

   // A waiter in the slot at index was cancelled
   public abstract void onCancellation(int index, Throwable cause, CoroutineContext context);

   // Called when a slot is cleaned
   public void onSlotCleaned() {
      // With numberOfSlots 16, the first fifteen calls only count and the sixteenth splices the
      // segment out.
      if (++cleanedSlots < numberOfSlots()) {
         return;
      }
      // A first segment has no prev, so its removal only sets next.prev to null.
      if (prev != null) {
         prev.next = next;
      }
      if (next != null) {
         next.prev = prev;
      }
   }

   public final Segment getNext() {
      return next;
   }
}
