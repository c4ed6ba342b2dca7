package com.galrarel.customer.signin.entity;

/** The reward of an incentive video. SignInApi names it as an answer type only; nothing in this program reads it. */
public class RewardBean {
}
