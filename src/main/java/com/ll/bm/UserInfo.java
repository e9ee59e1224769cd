/*
 * Holds one account's user name and stored password value.
 */
package com.ll.bm;

public class UserInfo {
    public String UserName;
    public String Pwd;
}
