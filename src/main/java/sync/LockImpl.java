/*
 * A suspending mutex built on a queue. lock takes a free lock at once and returns Unit; otherwise
 * it appends a Waiter holding the owner and continuation at tail and returns COROUTINE_SUSPENDED.
 * unlock passes ownership straight to the oldest waiter and resumes it, so the lock is never free
 * between holders and becomes free only when the queue is empty. This object's monitor guards all
 * queue and owner state.
 */
package sync;

import app.coroutine.Continuation;
import kotlin.Unit;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

/**
 * Holder is LockKt.getNoOwner() while free, and null when created held. Waiters queue in
 * LockSegment slots and are served first in, first out.
 */
final class LockImpl implements Lock {
   private Object owner;
   private LockSegment head;
   private LockSegment tail;
   private int headIndex;
   private int tailIndex;

   private record Waiter(Object owner, Continuation cont) {
   }

   LockImpl(boolean locked) {
      this.owner = locked ? null : LockKt.getNoOwner();
      // One segment with both indexes at 0 is the empty queue, where head == tail and headIndex ==
      // tailIndex.
      this.head = this.tail = new LockSegment(0, null, 2);
   }

   @Override
   public synchronized Object lock(Object owner, Continuation cont) {
      if (this.owner == LockKt.getNoOwner()) {
         this.owner = owner;
         return Unit.INSTANCE;
      }
      // With 16 slots, the seventeenth queued waiter finds tailIndex 16, so a segment with the
      // next id is appended and the waiter goes into its slot 0.
      if (tailIndex == SegmentKt.segmentSize()) {
         tail = new LockSegment(tail.id + 1, tail, 1);
         tailIndex = 0;
      }
      tail.getStates().set(tailIndex++, new Waiter(owner, cont));
      return IntrinsicsKt.getCOROUTINE_SUSPENDED();
   }

   @Override
   public void unlock(Object owner) {
      Waiter next;
      synchronized (this) {
         if (this.owner == LockKt.getNoOwner()) {
            throw new IllegalStateException("This lock is not locked");
         }
         // A null owner skips the holder check, which is how a lock created held, with no holder,
         // gets unlocked.
         if (owner != null && this.owner != owner) {
            throw new IllegalStateException("This lock is held by " + this.owner + ", but " + owner + " is expected");
         }
         if (head == tail && headIndex == tailIndex) {
            this.owner = LockKt.getNoOwner();
            return;
         }
         if (headIndex == SegmentKt.segmentSize()) {
            // This works even after the exhausted segment was spliced out, because splicing leaves
            // its own next link in place.
            head = (LockSegment) head.getNext();
            headIndex = 0;
         }
         next = (Waiter) head.getStates().getAndSet(headIndex++, SegmentKt.getEmptyState());
         head.onSlotCleaned();
         this.owner = next.owner();
      }
      // The resume comes after the monitor is released, so the new holder's code does not run
      // inside this lock's synchronized block.
      next.cont().resumeWith(Unit.INSTANCE);
   }
}
