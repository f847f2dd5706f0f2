/*
 * Carries a bug report to be submitted: a master number string plus a JiraTestBugBean with
 * summary, description, attachment URLs and two user references, each given by e-mail. Callers
 * build the nested beans, attach them through the setters and pass the outer object on. No field
 * is checked or defaulted, so anything unset stays null. The nesting mirrors the JSON sample in
 * the class comment.
 */
package com.zalbelor.skymonitoring.model;

import java.util.List;

public class BugCommitVO {

    /**
     * jiraTestBug : {"assignee":{"userEmail":"string"},"attachmentUrlList":["string"],"description":"string","reporter":{"userEmail":"string"},"summary":"string"}
     * jiraMasterNumber : string
     */

    private JiraTestBugBean jiraTestBug;
    private String jiraMasterNumber;

    public JiraTestBugBean getJiraTestBug() {
        return jiraTestBug;
    }

    public void setJiraTestBug(JiraTestBugBean jiraTestBug) {
        this.jiraTestBug = jiraTestBug;
    }

    public String getJiraMasterNumber() {
        return jiraMasterNumber;
    }

    public void setJiraMasterNumber(String jiraMasterNumber) {
        this.jiraMasterNumber = jiraMasterNumber;
    }

    /**
     * Reporter and assignee are separate types with the same single e-mail field, so one cannot be
     * passed where the other is expected even though their content is alike.
     */
    public static class JiraTestBugBean {
        /**
         * assignee : {"userEmail":"string"}
         * attachmentUrlList : ["string"]
         * description : string
         * reporter : {"userEmail":"string"}
         * summary : string
         */

        private AssigneeBean assignee;
        private String description;
        private ReporterBean reporter;
        private String summary;
        private List<String> attachmentUrlList;

        public String getSummary() {
            return summary;
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public ReporterBean getReporter() {
            return reporter;
        }

        public void setReporter(ReporterBean reporter) {
            this.reporter = reporter;
        }

        public AssigneeBean getAssignee() {
            return assignee;
        }

        public void setAssignee(AssigneeBean assignee) {
            this.assignee = assignee;
        }

        public List<String> getAttachmentUrlList() {
            return attachmentUrlList;
        }

        /**
         * The list is stored by reference, so later changes to the caller's list show up in this
         * bean.
         */
        public void setAttachmentUrlList(List<String> attachmentUrlList) {
            this.attachmentUrlList = attachmentUrlList;
        }

        public static class ReporterBean {
            /**
             * userEmail : string
             */

            private String userEmail;

            public String getUserEmail() {
                return userEmail;
            }

            /**
             * Returns this bean, so a reporter can be built and its e-mail set in one expression,
             * e.g. new ReporterBean().setUserEmail(mail).
             */
            public ReporterBean setUserEmail(String userEmail) {
                this.userEmail = userEmail;
                return this;
            }
        }

        public static class AssigneeBean {
            /**
             * userEmail : string
             */

            private String userEmail;

            public String getUserEmail() {
                return userEmail;
            }

            /**
             * Returns this bean for the same chained use as ReporterBean.setUserEmail.
             */
            public AssigneeBean setUserEmail(String userEmail) {
                this.userEmail = userEmail;
                return this;
            }
        }
    }
}
