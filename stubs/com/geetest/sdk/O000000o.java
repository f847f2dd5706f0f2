// Stand-in for an internal type of another Geetest SDK build (com.geetest.sdk.O000000o), only so that O0O0o00 compiles; it holds nothing.
package com.geetest.sdk;

/** Only the name of its nested type is used (a field type of O0O0o00). */
class O000000o {

    static class O000000o_2 {
    }
}
