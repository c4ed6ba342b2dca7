package com.galrarel.customer.signin.entity;

/** The next quiz question. SignInApi names it as an answer type only; nothing in this program reads it. */
public class AnswerDetailBean {
}
