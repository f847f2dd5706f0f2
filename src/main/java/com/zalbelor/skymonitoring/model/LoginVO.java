/*
 * Holds the two values of a login request, a jira number and a user e-mail, both plain strings
 * that stay null until set and are never checked here.
 */
package com.zalbelor.skymonitoring.model;

public class LoginVO {

    /**
     * jiraNumber : string
     * userEmail : string
     */

    private String jiraNumber;
    private String userEmail;

    public String getJiraNumber() {
        return jiraNumber;
    }

    public void setJiraNumber(String jiraNumber) {
        this.jiraNumber = jiraNumber;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }
}
