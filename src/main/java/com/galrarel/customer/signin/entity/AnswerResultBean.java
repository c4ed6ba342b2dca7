package com.galrarel.customer.signin.entity;

/** The result of a submitted quiz answer. SignInApi names it as an answer type only; nothing in this program reads it. */
public class AnswerResultBean {
}
