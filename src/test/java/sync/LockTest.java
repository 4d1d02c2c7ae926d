/*
 * Tests LockImpl through LockKt's factories, using continuations that record their name when
 * resumed and check that they are resumed with Unit. The first test queues segmentSize plus 2
 * waiters, 18, so the queue spans two segments, and checks that each unlock by the current holder
 * resumes the next waiter in order. The other tests cover a lock created held and unlocks that
 * must throw.
 */
package sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import app.coroutine.Continuation;
import app.coroutine.EmptyCoroutineContext;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import org.junit.Test;

public class LockTest {
    private final List<String> resumed = new ArrayList<>();

    private Continuation waiter(String name) {
        return new Continuation() {
            @Override
            public CoroutineContext getContext() {
                return EmptyCoroutineContext.INSTANCE;
            }

            @Override
            public void resumeWith(Object result) {
                assertSame(Unit.INSTANCE, result);
                resumed.add(name);
            }
        };
    }

    @Test
    public void freeLockIsTakenAtOnceAndWaitersTakeOverInOrderAcrossSegments() {
        Lock lock = LockKt.createLock(false);
        assertSame(Unit.INSTANCE, lock.lock("first", waiter("first")));
        List<String> queued = new ArrayList<>();
        for (int i = 0; i < SegmentKt.segmentSize() + 2; i++) {
            String owner = "waiter" + i;
            queued.add(owner);
            assertSame(IntrinsicsKt.getCOROUTINE_SUSPENDED(), lock.lock(owner, waiter(owner)));
        }
        String holder = "first";
        for (String next : queued) {
            // Each unlock names the current holder, which the lock has already set to the waiter
            // it resumed last.
            lock.unlock(holder);
            holder = next;
        }
        assertEquals(queued, resumed);
        lock.unlock(holder);
        // The queue is empty after the last holder unlocks, so the lock is free and this lock
        // returns Unit at once.
        assertSame(Unit.INSTANCE, lock.lock("again", waiter("again")));
    }

    @Test
    public void lockCreatedHeldHasNoHolderUntilUnlocked() {
        Lock lock = LockKt.createLock(true);
        assertSame(IntrinsicsKt.getCOROUTINE_SUSPENDED(), lock.lock("a", waiter("a")));
        // null skips the owner check, since a lock created held has no owner to match.
        lock.unlock(null);
        assertEquals(List.of("a"), resumed);
    }

    @Test
    public void unlockingAFreeLockOrByAnotherOwnerThrows() {
        // Mask 1 makes Kotlin use the first parameter's default, so the passed true is ignored and
        // the lock starts free, which is why unlock(null) throws.
        Lock lock = LockKt.createLock$default(true, 1, null);
        assertThrows(IllegalStateException.class, () -> lock.unlock(null));
        lock.lock("owner", waiter("owner"));
        assertThrows(IllegalStateException.class, () -> lock.unlock("other"));
        lock.unlock("owner");
    }
}
