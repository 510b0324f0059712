/*
 * A self-bounded request type: withCallback takes an encoder for values of class U and returns the
 * concrete type T, so calls can be chained.
 */
package app.callback;

import androidx.annotation.NonNull;

import com.google.firebase.encoders.ObjectEncoder;

public interface TypedRequest<T extends TypedRequest<T>> {
    @NonNull
    <U> T withCallback(@NonNull Class<U> clazz, @NonNull ObjectEncoder<? super U> callback);
}
