package com.galrarel.customer.signin.entity;

/** The newest questionnaire task. SignInApi names it as an answer type only; nothing in this program reads it. */
public class QuestionnaireDetailBean {
}
