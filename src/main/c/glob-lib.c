/* The app's own native library "glob-lib", loaded by MyApplication. No Java code calls a native
 * method, so it holds only JNI_OnLoad. */
#include <jni.h>

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved) {
    return JNI_VERSION_1_6;
}
