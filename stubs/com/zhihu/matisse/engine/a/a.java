// Stand-in for the Matisse fork's GlideEngine under the obfuscated name com.zhihu.matisse.engine.a.a the code uses (unserved).
package com.zhihu.matisse.engine.a;

/** The image engine of the picker's grid; the stand-in picker (the system one) shows no grid of its own. */
public class a {
}
