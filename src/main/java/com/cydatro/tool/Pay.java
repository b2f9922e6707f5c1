/*
 * Billing, sign-in and exit actions; pay takes a numeric product id.
 */
package com.cydatro.tool;

public interface Pay {
    String pay(int pid);

    void exit();

    void login();
}
