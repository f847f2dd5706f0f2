/*
 * Stand-in for the native libraries libstlport_shared and libmarsxlog that CustomApplication
 * loads: the xlog stand-in (stubs/com/tencent/mars/xlog) logs through android.util.Log, so these
 * libraries only need to load. Built once under each name by build/native.sh.
 */
int native_stand_in_loaded = 1;
