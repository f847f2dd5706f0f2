// Stand-in for the Easemob kefu SDK's com.hyphenate.helpdesk.manager.EmojiconManager (unserved).
package com.hyphenate.helpdesk.manager;

import com.hyphenate.helpdesk.emojicon.Emojicon;

import java.util.ArrayList;
import java.util.List;

/** The service's emoji packages; none are downloaded on this host. */
public class EmojiconManager {

    public List<Emojicon> getEmojiPackagesList() {
        return new ArrayList<>();
    }
}
