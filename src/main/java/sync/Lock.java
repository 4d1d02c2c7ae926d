package sync;

import app.coroutine.d_2;

public interface Lock {
    Object lock(Object owner, d_2 cont);
    void unlock(Object owner);
}
