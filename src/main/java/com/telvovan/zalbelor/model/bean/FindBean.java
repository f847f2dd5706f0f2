package com.telvovan.zalbelor.model.bean;

import java.io.Serializable;

/**
 * A Serializable pair of a link and a flag for whether login is needed.
 */
public class FindBean implements Serializable {
    public String url;
    public boolean needLogin;
}
