// Stand-in for the Easemob kefu SDK's com.hyphenate.chat.EMImageMessageBody (unserved).
package com.hyphenate.chat;

/** An image body: the local file and, once uploaded, its remote and thumbnail urls. */
public class EMImageMessageBody extends EMMessageBody {

    private final String localUrl;
    private String remoteUrl;
    private String thumbnailUrl;

    public EMImageMessageBody(String localUrl) {
        this.localUrl = localUrl;
    }

    public String getLocalUrl() {
        return localUrl;
    }

    /** Null until uploaded (nothing is uploaded on this host). */
    public String getRemoteUrl() {
        return remoteUrl;
    }

    /**
     * Always null here as well, since no upload ever sets it.
     */
    public String getThumbnailUrl() {
        return thumbnailUrl;
    }
}
