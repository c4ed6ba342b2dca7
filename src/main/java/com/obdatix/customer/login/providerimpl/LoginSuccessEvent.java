package com.obdatix.customer.login.providerimpl;

/** Posted on the EventBus when the user has logged in. */
public class LoginSuccessEvent {
}
