package com.galrarel.customer.signin.entity;

/** The reward of an opened sign-in bag. SignInApi names it as an answer type only; nothing in this program reads it. */
public class BagRewardEntity {
}
