/*
 * Stand-in for the app's native library librensavo (com.lanritor.StaticData), which is not part of
 * the source. It answers a package name and a signature hash that match no app, so the integrity
 * check (AppUtils.isAppSecure) always refuses.
 */
#include <jni.h>

JNIEXPORT jstring JNICALL Java_com_lanritor_StaticData_stringPackage(JNIEnv *env, jclass cls)
{
    return (*env)->NewStringUTF(env, "stand-in.no.package");
}

JNIEXPORT jstring JNICALL Java_com_lanritor_StaticData_stringSignature(JNIEnv *env, jclass cls)
{
    return (*env)->NewStringUTF(env, "stand-in-no-signature");
}
