package com.galrarel.customer.signin.entity;

/** The sign-in detail with its red bags. SignInApi names it as an answer type only; nothing in this program reads it. */
public class RedBagSignResp {
}
