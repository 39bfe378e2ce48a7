/*
 * Single-method callback that takes one error of type T.
 */
package util;

/**
 * Takes an error.
 */
public interface ErrorConsumer<T> {
    void accept(T error);
}
