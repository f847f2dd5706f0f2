/*
 * Link, image URL, description and title for one shareable invitation, as plain fields.
 */
package com.telvovan.zalbelor.models;

import java.io.Serializable;

public class InvitationUrlBean implements Serializable {
    public String link;
    public String imgUrl;
    public String desc;
    public String title;

}
