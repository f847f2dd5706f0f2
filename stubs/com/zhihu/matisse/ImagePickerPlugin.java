// Stand-in for the Matisse fork's com.zhihu.matisse.ImagePickerPlugin (unserved): the Cordova plugin of its image picker.
package com.zhihu.matisse;

import org.apache.cordova.CordovaPlugin;

/**
 * The picker as a Cordova plugin; {@code setAuthority(String)} sets the FileProvider authority for
 * photos taken with the camera. The page's calls to it are not in this project, so it answers none
 * (every action is unknown to it).
 */
public class ImagePickerPlugin extends CordovaPlugin {

    private String authority;

    public void setAuthority(String authority) {
        this.authority = authority;
    }
}
