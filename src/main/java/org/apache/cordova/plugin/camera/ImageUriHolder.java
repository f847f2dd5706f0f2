/*
 * Derives a filesystem path, a file URI and an original URI from one image URI, treating content
 * URIs and other schemes differently.
 */
package org.apache.cordova.plugin.camera;

import android.net.Uri;
import android.os.Build;
import android.os.Environment;

public class ImageUriHolder {
    private String path;
    private Uri fileUri;
    private Uri uri;
    ImageUriHolder(Uri imageUri) {
        if (imageUri.getScheme().equals("content")) {
            this.uri = imageUri;
            this.path = resolveContentPath(uri);
            fileUri = Uri.parse("file://" + path);
        } else {
            this.fileUri = imageUri;
            this.path = FileUtils.getRealPath(imageUri.toString());
        }
    }

    public Uri getFileUri() {
        return fileUri;
    }

    public String getPath() {
        return path;
    }

    public Uri getUri() {
        // From API 23 this returns the original content URI, which is null when the holder was
        // built from a non-content URI; older versions get the file URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return uri;
        } else {
            return fileUri;
        }
    }

    /**
     * 将 external_files 之后的部分拼接到外部存储根目录上
     */
    private String resolveContentPath(Uri uri) {
        String dir = uri.toString().split("external_files")[1];
        dir = Environment.getExternalStorageDirectory().getAbsolutePath() + dir;
        return dir;
    }
}
