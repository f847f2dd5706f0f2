// Stand-in for the Matisse fork's com.zhihu.matisse.engine.impl.GlideEngine (unserved).
package com.zhihu.matisse.engine.impl;

/** The image engine of the picker's grid; the stand-in picker (the system one) shows no grid of its own. */
public class GlideEngine {
}
