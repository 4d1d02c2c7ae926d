/*
 * A fixed-size segment of lock slots: each one holds segmentSize() atomic state cells, created
 * with the segment and matching numberOfSlots. Cancelling a waiter writes the empty state into its
 * cell and then tells the base segment that a slot was cleaned.
 */
package sync;

import java.util.concurrent.atomic.AtomicReferenceArray;

import s1.Segment;
import kotlin.coroutines.CoroutineContext;

final class LockSegment extends Segment {
   private final AtomicReferenceArray states;

   // Number of slots held by one segment
   @Override
   public int numberOfSlots() {
      return SegmentKt.segmentSize();
   }

   // Resets the slot at index after cancellation and reports it to the segment
   @Override
   public void onCancellation(int index, Throwable cause, CoroutineContext context) {
      this.getStates().set(index, SegmentKt.getEmptyState());
      onSlotCleaned();
   }

   public final AtomicReferenceArray getStates() {
      return this.states;
   }

   @Override
   public String toString() {
      return "SemaphoreSegment[id=" + id + ", hashCode=" + this.hashCode() + "]";
   }

   public LockSegment(long id, LockSegment prev, int pointers) {
      super(id, prev, pointers);
      // Array length equals numberOfSlots(), so indexes from 0 to segmentSize() minus 1 are valid.
      this.states = new AtomicReferenceArray<>(SegmentKt.segmentSize());
   }
}
