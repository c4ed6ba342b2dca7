package com.galrarel.customer.signin.entity;

/** The bill of a sign-in bag that was handed out. SignInApi names it as an answer type only; nothing in this program reads it. */
public class BillIdEntity {
}
