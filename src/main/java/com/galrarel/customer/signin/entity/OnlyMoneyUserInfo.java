package com.galrarel.customer.signin.entity;

/** The user's refreshed money figures. SignInApi names it as an answer type only; nothing in this program reads it. */
public class OnlyMoneyUserInfo {
}
