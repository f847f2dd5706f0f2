/*
 * Holds a list of ad entries, each with a sequence number, a link URL and a path.
 */
package com.telvovan.zalbelor.models;

import java.io.Serializable;
import java.util.List;

public class AdUrlsBean implements Serializable {
    public List<AdUrl> data;

    public class AdUrl {
        public int seq;
        public String urlLink;
        public String path;
    }
}
