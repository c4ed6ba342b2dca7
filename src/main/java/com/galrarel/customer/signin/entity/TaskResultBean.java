package com.galrarel.customer.signin.entity;

/** The answer to a finished-task notice. SignInApi names it as an answer type only; nothing in this program reads it. */
public class TaskResultBean {
}
