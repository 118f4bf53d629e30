/*
 * Bridges AccountService to the AccountProvider interface: getUserId and getToken forward to the
 * injected service and return its values unchanged, holding no state of their own.
 */
package com.solrivex.sport.provider;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.sankuai.model.AccountProvider;
import com.solrivex.sport.account.AccountService;

@Singleton
public class SportAccountProvider implements AccountProvider {

    @Inject
    private AccountService accountService;//注入用户登录信息服务类

    @Override
    public long getUserId() {
        return accountService.getUserId();
    }

    @Override
    public String getToken() {
        return accountService.getToken();
    }
}
