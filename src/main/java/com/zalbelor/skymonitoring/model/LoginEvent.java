/*
 * Wraps a list of LoginResponse.DevelopersBean entries in a holder with only a getter; the
 * constructor stores the given list reference without copying it.
 */
package com.zalbelor.skymonitoring.model;

import java.util.List;

public class LoginEvent {
    private List<LoginResponse.DevelopersBean> developers;

    public LoginEvent(List<LoginResponse.DevelopersBean> developers) {
        this.developers = developers;
    }

    public List<LoginResponse.DevelopersBean> getDevelopers() {
        return developers;
    }
}
