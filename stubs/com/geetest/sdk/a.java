// Stand-in for an internal type of another Geetest SDK build (com.geetest.sdk.a), only so that O0O0o00 compiles; it holds nothing.
package com.geetest.sdk;

/** Only its name is used (a field type of O0O0o00). */
class a {
}
