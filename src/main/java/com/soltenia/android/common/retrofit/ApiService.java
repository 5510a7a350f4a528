/*
 * Interface declaring no methods, so it places no requirement on any type that implements it.
 */
package com.soltenia.android.common.retrofit;

public interface ApiService {
}
