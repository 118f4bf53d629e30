/*
 * Callback contract for the AccountService login flows, one method per task stage.
 */
package com.solrivex.sport.account;

import com.solrivex.sport.model.dao.Account;

public interface LoginListener {
    public void loginPre();

    public void loginSuccess(Account userInfo);

    public void loginFinally();

    public void loginException(Exception exception);
}
