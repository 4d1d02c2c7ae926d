package sync;

import java.util.concurrent.atomic.AtomicReferenceArray;

import s1.c0_2;
import kotlin.coroutines.CoroutineContext;

final class LockSegment extends c0_2 {
   private final AtomicReferenceArray states;

   // Number of slots held by one segment
   @Override
   public int m() {
      return SegmentKt.segmentSize();
   }

   // Resets the slot at index after cancellation and reports it to the segment
   @Override
   public void n(int index, Throwable cause, CoroutineContext context) {
      this.getStates().set(index, SegmentKt.getEmptyState());
      o();
   }

   public final AtomicReferenceArray getStates() {
      return this.states;
   }

   @Override
   public String toString() {
      return "SemaphoreSegment[id=" + c + ", hashCode=" + this.hashCode() + "]";
   }

   public LockSegment(long id, LockSegment prev, int pointers) {
      super(id, prev, pointers);
      this.states = new AtomicReferenceArray<>(SegmentKt.segmentSize());
   }
}
