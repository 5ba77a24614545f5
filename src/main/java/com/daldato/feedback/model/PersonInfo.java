package com.daldato.feedback.model;

/**
 * How the user who sends feedback can be reached.
 */
public class PersonInfo {

    private String mContact;

    public String getContact() {
        return mContact;
    }

    public void setContact(String contact) {
        mContact = contact;
    }
}
