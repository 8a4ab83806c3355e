/*
 * Coroutine body, shaped as a Function2, that adds its listener to the Repository singleton and
 * returns Unit straight away. The completion argument of the constructor is not kept.
 */
package app.main;

import app.data.Repository;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * The coroutine block that registers a listener with the repository. It never suspends.
 */
public final class RegisterListenerTask implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final RepositoryListener listener;

    public RegisterListenerTask(RepositoryListener listener, Continuation<? super Unit> completion) {
        this.listener = listener;
    }

    @Override
    public Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
        // The first access to Repository.INSTANCE runs Repository's init, which launches its
        // startup work.
        Repository.INSTANCE.register(listener);
        return Unit.INSTANCE;
    }
}
