/*
 * Supplies a numeric user id and a token string.
 */
package com.sankuai.model;

public interface AccountProvider {

    long getUserId();

    String getToken();
}
