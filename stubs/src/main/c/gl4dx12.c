/*
 * Stand-in for the DirectX 12 renderer's native library (gl4dx12). There is no DirectX 12 device here: the
 * pretend GPU's feature string comes from the system property gl4dx12.caps, in the key=value;... form
 * (featureLevel=12_2;raytracing=1.1;device5=1;meshShader=1;vrs=2;samplerFeedback=1.0), or null when it is unset.
 */
#include <jni.h>

JNIEXPORT jstring JNICALL Java_com_lornenor_dx12_dx12_Dx12Native_dx12GetCapabilities(JNIEnv *env, jclass cls) {
    jclass system = (*env)->FindClass(env, "java/lang/System");
    if (system == NULL) {
        return NULL;
    }
    jmethodID getProperty = (*env)->GetStaticMethodID(env, system, "getProperty", "(Ljava/lang/String;)Ljava/lang/String;");
    if (getProperty == NULL) {
        return NULL;
    }
    jstring key = (*env)->NewStringUTF(env, "gl4dx12.caps");
    return (jstring) (*env)->CallStaticObjectMethod(env, system, getProperty, key);
}
