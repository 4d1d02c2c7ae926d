/*
 * Minimal continuation contract: a coroutine context plus resumption with an untyped result.
 */
package app.coroutine;

import kotlin.coroutines.CoroutineContext;

public interface Continuation<T> {
    CoroutineContext getContext();

    void resumeWith(Object result);
}
