/*
 * Stand-in for the game's native library (Cocos2d-x C++): no game runs here. It holds the JNI
 * functions of the native methods that the Java side calls, each writing its name to stderr.
 */
#include <jni.h>
#include <stdio.h>

JNIEXPORT void JNICALL Java_com_teltetec_JNIUtil_exitApp(JNIEnv *env, jclass clazz)
{
    fprintf(stderr, "native JNIUtil.exitApp\n");
}

JNIEXPORT void JNICALL Java_com_teltetec_JNIUtil_signSucc(JNIEnv *env, jclass clazz)
{
    fprintf(stderr, "native JNIUtil.signSucc\n");
}
