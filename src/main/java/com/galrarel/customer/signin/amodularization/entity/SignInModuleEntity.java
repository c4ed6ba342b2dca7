package com.galrarel.customer.signin.amodularization.entity;

/** One module of the sign-in home (plate/general/module/list). SignInApi names it as an answer type only; nothing in this program reads it. */
public class SignInModuleEntity {
}
