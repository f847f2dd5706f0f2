/*
 * Abstract holder of per-instance state: each field is written through an overloaded a(...) setter
 * and read through its own no-argument accessor, with no other logic between them. Construction
 * stamps the creation time and sets the value returned by a() to zero, and b() can later set it to
 * 22. The nested class supplies four consecutive int codes starting at 1.
 */
package com.geetest.sdk;

import android.content.Context;

public abstract class O0O0o00 {
    private ab d;
    private Context e;
    private a f;
    private k g;
    private com.geetest.sdk.O000000o.O000000o_2 j;
    private ac h;
    private ae l;

    private long i;

    private int b = 3;
    /**
     * The initializer's 1 is replaced by 0 in the constructor, so a() returns 0 until b() is
     * called.
     */
    private int c = O000000o.SHUTDOWN$5c47eb37;
    private int k = 1;

    /**
     * Starts at NORMAL, which chains from SHUTDOWN to the value 3.
     */
    public int a = O000000o.NORMAL$5c47eb37;

    public O0O0o00() {
        c = 0;
        // Creation time in epoch milliseconds, later read through h().
        i = System.currentTimeMillis();
    }

    public final int a() {
        return c;
    }

    public final void b() {
        this.c = 22;
    }

    public final ab c() {
        return d;
    }

    public final void a(ab d) {
        this.d = d;
    }

    public final Context d() {
        return e;
    }

    public final void a(Context e) {
        this.e = e;
    }

    public final a e() {
        return f;
    }

    public final void a(a f) {
        this.f = f;
    }

    public final k f() {
        return g;
    }

    public final void a(k g) {
        this.g = g;
    }

    public final ac g() {
        return h;
    }

    public final void a(ac h) {
        this.h = h;
    }

    public final long h() {
        return i;
    }

    public final com.geetest.sdk.O000000o.O000000o_2 i() {
        return j;
    }

    public void a(com.geetest.sdk.O000000o.O000000o_2 j) {
        this.j = j;
    }

    public final int j() {
        return k;
    }

    public final void a(int k) {
        this.k = k;
    }

    public final void a(ae l) {
        this.l = l;
    }

    public static final class O000000o {
        public static final int SHUTDOWN$5c47eb37 = 1;
        public static final int ONEPASS$5c47eb37 = SHUTDOWN$5c47eb37 + 1;
        public static final int NORMAL$5c47eb37 = ONEPASS$5c47eb37 + 1;
        public static final int REQUESTING$5c47eb37 = NORMAL$5c47eb37 + 1;

        /**
         * Listed in the same order as the constants, 1 to 4.
         */
        private static final int[] O000000o = {SHUTDOWN$5c47eb37, ONEPASS$5c47eb37, NORMAL$5c47eb37, REQUESTING$5c47eb37};

        public static int[] values$6970d78f() {
            // Returns a copy, so callers cannot change the shared table.
            return O000000o.clone();
        }

        protected O000000o() {

        }
    }


}
