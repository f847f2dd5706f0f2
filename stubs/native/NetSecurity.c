/*
 * Stand-in for the app's native request-signing library libNetSecurity, which cannot be had.
 * It holds no secrets and decodes nothing: the tag is the time of the last
 * encodeAccessTokenBefore() call in milliseconds, and the sign says the request is unsigned.
 * JNI entry points for com.telvovan.zalbelor.model.http.NetSecurity (current) and
 * com.telvovan.zalbelor.services.NetSecurity (older copy).
 */
#include <jni.h>
#include <stdio.h>
#include <sys/time.h>

static char tag[32] = "0";

static void init(JNIEnv *env, jobject self, jobject context, jboolean flag) {
    (void) env; (void) self; (void) context; (void) flag;
}

static void encode_before(JNIEnv *env, jobject self) {
    struct timeval now;
    (void) env; (void) self;
    gettimeofday(&now, NULL);
    snprintf(tag, sizeof tag, "%lld", (long long) now.tv_sec * 1000 + now.tv_usec / 1000);
}

static jstring get_tag(JNIEnv *env, jobject self) {
    (void) self;
    return (*env)->NewStringUTF(env, tag);
}

static jstring get_sign(JNIEnv *env, jobject self) {
    (void) self;
    return (*env)->NewStringUTF(env, "unsigned");
}

static jstring empty(JNIEnv *env, jobject self) {
    (void) self;
    return (*env)->NewStringUTF(env, "");
}

#define ENTRY(cls, name, ret, args, body) \
    JNIEXPORT ret JNICALL Java_com_telvovan_zalbelor_##cls##_NetSecurity_##name args body

ENTRY(model_http, initNetSecurityNdk, void, (JNIEnv *e, jobject s, jobject c, jboolean f), { init(e, s, c, f); })
ENTRY(model_http, encodeAccessTokenBefore, void, (JNIEnv *e, jobject s), { encode_before(e, s); })
ENTRY(model_http, getAccessTokenTag, jstring, (JNIEnv *e, jobject s), { return get_tag(e, s); })
ENTRY(model_http, getAccessTokenSign, jstring, (JNIEnv *e, jobject s), { return get_sign(e, s); })

ENTRY(services, initNetSecurityNdk, void, (JNIEnv *e, jobject s, jobject c, jboolean f), { init(e, s, c, f); })
ENTRY(services, encodeAccessTokenBefore, void, (JNIEnv *e, jobject s), { encode_before(e, s); })
ENTRY(services, getAccessTokenTag, jstring, (JNIEnv *e, jobject s), { return get_tag(e, s); })
ENTRY(services, getAccessTokenSign, jstring, (JNIEnv *e, jobject s), { return get_sign(e, s); })
ENTRY(services, getAppId, jstring, (JNIEnv *e, jobject s), { return empty(e, s); })
ENTRY(services, getSecret, jstring, (JNIEnv *e, jobject s), { return empty(e, s); })
