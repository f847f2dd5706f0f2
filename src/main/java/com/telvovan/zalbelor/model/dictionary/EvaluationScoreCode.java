/*
 * Converts a 1 to 5 rating into its satisfaction label via getEvaluationDescByScore.
 */
package com.telvovan.zalbelor.model.dictionary;

public enum EvaluationScoreCode {
    EVALUATION_SCORE_1(1, "非常不满意"),
    EVALUATION_SCORE_2(2, "不满意"),
    EVALUATION_SCORE_3(3, "基本满意"),
    EVALUATION_SCORE_4(4, "比较满意"),
    EVALUATION_SCORE_5(5, "非常满意");

    /**
     * The constructor widens the integer scores to float so that lookups can take a float
     * argument.
     */
    private float score;
    private String desc;

    EvaluationScoreCode(int score, String desc) {
        this.score = score;
        this.desc = desc;
    }

    /**
     * Uses exact float equality: 3f returns the label of EVALUATION_SCORE_3, while 3.5f or 0f
     * match nothing and return "" rather than null.
     */
    public static String getEvaluationDescByScore(float score) {
        String desc; //默认描述为空
        for (EvaluationScoreCode codeEnum : EvaluationScoreCode.values()) {
            if (codeEnum.getScore() == score) {
                desc = codeEnum.getDesc();
                return desc;
            }
        }

        desc = "";
        return desc;
    }

    public float getScore() {
        return score;
    }

    public String getDesc() {
        return desc;
    }
}
