/*
 * An RxJava consumer that accepts any emitted value and discards it.
 */
package lf;

import io.reactivex.functions.Consumer;

public final class IgnoreResultConsumer implements Consumer {
    @Override
    public final void accept(Object result) throws Exception {
    }
}
