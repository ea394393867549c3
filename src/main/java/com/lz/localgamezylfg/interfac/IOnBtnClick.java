/*
 * Callback for a button press with any number of untyped arguments.
 */
package com.lz.localgamezylfg.interfac;

public interface IOnBtnClick {
    void onClick(Object... params);
}
