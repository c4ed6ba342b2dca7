package com.galrarel.customer.signin.entity;

/** The chances left for the incentive video. SignInApi names it as an answer type only; nothing in this program reads it. */
public class GoldInfoBean {
}
