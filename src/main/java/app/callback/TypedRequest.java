package app.callback;

import androidx.annotation.NonNull;

import kc.Callback;

/**
 * Self-typed so withCallback returns the concrete request type, which keeps chained calls typed.
 */
public interface TypedRequest<T extends TypedRequest<T>> {
    @NonNull
    <U> T withCallback(@NonNull Class<U> clazz, @NonNull Callback<? super U> callback);
}
