// Stand-in for the Easemob kefu SDK's com.hyphenate.helpdesk.domain.NewTicketBody (unserved).
package com.hyphenate.helpdesk.domain;

/** A leave-a-message ticket, sent as JSON. */
public class NewTicketBody {

    private String content;
    private String subject;
    private CreatorBean creator;

    /** Who leaves the message. */
    public static class CreatorBean {
        private String name;
        private String email;
        private String phone;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public CreatorBean getCreator() {
        return creator;
    }

    public void setCreator(CreatorBean creator) {
        this.creator = creator;
    }
}
