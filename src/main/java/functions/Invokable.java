/*
 * Single-method interface, so a lambda can stand for it; its result is untyped.
 */
package functions;

/**
 * An action without arguments, run later by whoever holds it.
 */
public interface Invokable {
    Object invoke();
}
