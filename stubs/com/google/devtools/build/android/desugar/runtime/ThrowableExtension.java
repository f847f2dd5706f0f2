// Stand-in for the Android desugarer's runtime ThrowableExtension (put in place of Throwable.printStackTrace()).
package com.google.devtools.build.android.desugar.runtime;

public final class ThrowableExtension {

    private ThrowableExtension() {
    }

    /** Prints the throwable's stack trace to standard error. */
    public static void printStackTrace(Throwable throwable) {
        // Delegates straight to the throwable, whereas the desugar runtime's version also prints
        // suppressed exceptions where the platform cannot.
        throwable.printStackTrace();
    }
}
