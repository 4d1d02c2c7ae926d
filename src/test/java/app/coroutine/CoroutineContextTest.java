/*
 * Checks the coroutine context classes. An AbstractContextKey stands for its base key as well as
 * itself, and its cast function decides which elements it accepts, so Special.KEY accepts a
 * Special but not a plain Base. The context checks cover lookup by each key and removal by key,
 * and show that the empty context adds, removes and folds to nothing. The second test checks that
 * startCoroutine calls the block with its receiver and passes the block's return value to the
 * completion.
 */
package app.coroutine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import kotlin.coroutines.CoroutineContext;

import org.junit.Test;

public class CoroutineContextTest {
    private static final CoroutineContext.Key<Base> BASE_KEY = new CoroutineContext.Key<Base>() {
    };

    private static class Base extends AbstractContextElement {
        Base(CoroutineContext.Key<?> key) {
            super(key);
        }
    }

    private static class Special extends Base {
        /**
         * Accepts an element only when it is a Special, so a plain Base under the same base key
         * casts to null.
         */
        static final AbstractContextKey<Base, Special> KEY = new AbstractContextKey<Base, Special>(BASE_KEY,
                element -> element instanceof Special ? (Special) element : null) {
        };

        Special() {
            super(KEY);
        }
    }

    @Test
    public void elementIsFoundByItsKeyAndBaseKeyAndCombinesWithTheEmptyContext() {
        Special special = new Special();
        Base base = new Base(BASE_KEY);
        // Raw types let this key sit on top of Special.KEY without naming element types; its cast
        // function accepts nothing.
        AbstractContextKey nested = new AbstractContextKey((CoroutineContext.Key) Special.KEY, element -> null) {
        };
        assertTrue(Special.KEY.isKey(Special.KEY));
        assertTrue(Special.KEY.isKey(BASE_KEY));
        // A key built on Special.KEY inherits Special.KEY's own base, so it matches BASE_KEY but
        // not the intermediate Special.KEY.
        assertTrue(nested.isKey(BASE_KEY));
        assertFalse(nested.isKey(Special.KEY));
        assertSame(special, Special.KEY.tryCast(special));
        assertNull(Special.KEY.tryCast(base));

        CoroutineContext context = EmptyCoroutineContext.INSTANCE.plus(special).plus(base);
        assertSame(special, context.get(Special.KEY));
        assertSame(base, context.get(BASE_KEY));
        assertNull(context.minusKey(Special.KEY).get(Special.KEY));
        // Adding the empty context returns the element itself, not a combined context.
        assertSame(special, special.plus(EmptyCoroutineContext.INSTANCE));
        assertNull(EmptyCoroutineContext.INSTANCE.get(BASE_KEY));
        assertSame(EmptyCoroutineContext.INSTANCE, EmptyCoroutineContext.INSTANCE.minusKey(BASE_KEY));
        // The empty context has no elements, so fold returns the initial value without applying
        // the operation.
        assertEquals("initial", EmptyCoroutineContext.INSTANCE.fold("initial", (acc, element) -> "folded"));
    }

    @Test
    public void startCoroutineRunsTheBlockWithItsReceiverAndCompletesWithItsResult() {
        Object[] completed = new Object[1];
        ContinuationsKt.startCoroutine((receiver, continuation) -> receiver + " ran", "block",
                new kotlin.coroutines.Continuation<Object>() {
                    @Override
                    public CoroutineContext getContext() {
                        return EmptyCoroutineContext.INSTANCE;
                    }

                    @Override
                    public void resumeWith(Object result) {
                        completed[0] = result;
                    }
                });
        // The block returns a value instead of suspending, so the completion has already run when
        // startCoroutine returns.
        assertEquals("block ran", completed[0]);
    }
}
