/*
 * Gson fills the private fields straight from the JSON keys developers, userDisplayName and
 * userEmail; there are no setters.
 */
package com.zalbelor.skymonitoring.model;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of the JIRA number check: the developers of that test project, who can be assigned a bug.
 * Serializable, as it is cached for the bug-commit screen.
 */
public class LoginResponse implements Serializable {

    private List<DevelopersBean> developers;

    public List<DevelopersBean> getDevelopers() {
        return developers;
    }

    /**
     * Serializable as well, because serializing the outer object also serializes every developer
     * in the list.
     */
    public static class DevelopersBean implements Serializable {

        private String userDisplayName;
        private String userEmail;

        public String getUserDisplayName() {
            return userDisplayName;
        }

        public String getUserEmail() {
            return userEmail;
        }
    }
}
