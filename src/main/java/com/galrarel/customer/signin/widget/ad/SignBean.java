package com.galrarel.customer.signin.widget.ad;

/** The answer of the ad reward callbacks. SignInApi names it as an answer type only; nothing in this program reads it. */
public class SignBean {
}
