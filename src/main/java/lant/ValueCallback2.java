/*
 * Callback interface delivering two values of independent types together.
 */
package lant;

public interface ValueCallback2<T,B> {
    void onReceiveValue(T value,B value2);
}
