/*
 * One-method callback with an untyped result; callers cast it, and it may throw.
 */
package com.md.opsm.util;

public interface CustomCallback {
    void callback(Object result) throws Exception;
}
