/*
 * Single no-argument callback; IndexActivity only stores and returns one.
 */
package com.lz.localgamezylfg.interfac;

public interface IOnPaySuccess {
    void onSuccess();
}
