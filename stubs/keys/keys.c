/* Stand-in for the app's native key library: it holds none of the app's addresses, only the stand-in server's, from the holi.server system property. */
#include <jni.h>
#include <stdio.h>

/* Returns the holi.server property followed by path, or "" when the property is unset. */
static jstring address(JNIEnv *env, const char *path)
{
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jmethodID getProperty = (*env)->GetStaticMethodID(env, system, "getProperty",
            "(Ljava/lang/String;)Ljava/lang/String;");
    jstring name = (*env)->NewStringUTF(env, "holi.server");
    jstring value = (jstring) (*env)->CallStaticObjectMethod(env, system, getProperty, name);
    if (value == NULL) {
        return (*env)->NewStringUTF(env, "");
    }
    const char *server = (*env)->GetStringUTFChars(env, value, NULL);
    char url[1024];
    snprintf(url, sizeof url, "%s%s", server, path);
    (*env)->ReleaseStringUTFChars(env, value, server);
    return (*env)->NewStringUTF(env, url);
}

JNIEXPORT jstring JNICALL Java_com_taldeto_dhuletigif_holigif_HoliSplashActivity_adid(JNIEnv *env, jobject self)
{
    return address(env, "/adid");
}

JNIEXPORT jstring JNICALL Java_com_taldeto_dhuletigif_holigif_HoliHomeAct_customAds(JNIEnv *env, jobject self)
{
    return address(env, "/customAds");
}

JNIEXPORT jstring JNICALL Java_com_taldeto_dhuletigif_holigif_HoliHomeAct_customAdsgif(JNIEnv *env, jobject self)
{
    return address(env, "/customAdsgif");
}

JNIEXPORT jstring JNICALL Java_com_taldeto_dhuletigif_holigif_HoliUpdateActivity_updateurl(JNIEnv *env, jobject self)
{
    return address(env, "/updateurl");
}

JNIEXPORT jstring JNICALL Java_com_taldeto_dhuletigif_holigif_HoliMoreActivity_moreurl(JNIEnv *env, jobject self)
{
    return address(env, "/moreurl");
}
