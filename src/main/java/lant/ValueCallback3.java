/*
 * Callback interface delivering three values of independent types together.
 */
package lant;

public interface ValueCallback3<T,B,C> {
    void onReceiveValue(T value,B value2,C value3);
}
