/*
 * Starts a coroutine from a two-argument block with a receiver, using
 * kotlin.coroutines.Continuation rather than this package's interface.
 */
package app.coroutine;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public abstract class ContinuationsKt {
    public static final void startCoroutine(Function2 block, Object receiver, Continuation<? super Object> completion) {
        Intrinsics.checkNotNullParameter(block, "<this>");
        Intrinsics.checkNotNullParameter(completion, "completion");

        // Creating the coroutine does not run its body; it is wrapped by the interceptor of the
        // completion's context, and resuming with Unit then begins the body.
        Continuation<Unit> continuation = IntrinsicsKt.intercepted(IntrinsicsKt.createCoroutineUnintercepted(block, receiver, completion));
        continuation.resumeWith(Unit.INSTANCE);

    }
}
