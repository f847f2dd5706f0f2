// Stand-in for the Matisse fork's com.zhihu.matisse.internal.entity.IncapableCause (unserved).
package com.zhihu.matisse.internal.entity;

/** Why an item cannot be picked: how to tell the user, and the message. */
public class IncapableCause {

    private final int form;
    private final String message;

    public IncapableCause(int form, String message) {
        this.form = form;
        this.message = message;
    }

    public int getForm() {
        return form;
    }

    public String getMessage() {
        return message;
    }
}
