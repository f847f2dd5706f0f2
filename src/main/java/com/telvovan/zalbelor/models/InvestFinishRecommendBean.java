/*
 * Title, image URL and target URL for one recommendation, as plain fields only.
 */
package com.telvovan.zalbelor.models;

import java.io.Serializable;

public class InvestFinishRecommendBean implements Serializable {
    public String title;
    public String imgUrl;
    public String url;

}
