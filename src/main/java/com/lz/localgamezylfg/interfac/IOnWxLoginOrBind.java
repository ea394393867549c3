/*
 * Receives the UserAccountBean that results from a WeChat login or bind.
 */
package com.lz.localgamezylfg.interfac;

import com.lz.localgamezylfg.bean.UserAccountBean;

public interface IOnWxLoginOrBind {
    void onBindOrLoginResult(UserAccountBean result);
}
