// Stand-in for the Easemob kefu SDK's com.hyphenate.helpdesk.model.EvaluationInfo (unserved).
package com.hyphenate.helpdesk.model;

/** An agent's request for a rating. */
public class EvaluationInfo {

    /** One rating level. */
    public static class Degree {
        private final int level;

        public Degree(int level) {
            this.level = level;
        }

        public int getLevel() {
            return level;
        }
    }

    /** The degree for a score. */
    public Degree getDegree(int level) {
        return new Degree(level);
    }
}
