/*
 * Owner-aware lock: lock takes an owner and continuation; unlock releases for an owner.
 */
package sync;

import app.coroutine.Continuation;

public interface Lock {
    Object lock(Object owner, Continuation cont);
    void unlock(Object owner);
}
