// Stand-in for the Matisse fork's Matisse under the obfuscated name com.zhihu.matisse.b the code also uses (unserved).
package com.zhihu.matisse;

import android.app.Activity;

/** The same picker as {@link Matisse}. */
public class b extends Matisse {

    public b(Activity activity) {
        super(activity);
    }
}
