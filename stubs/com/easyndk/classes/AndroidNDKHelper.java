package com.easyndk.classes;

import android.util.Log;

import org.json.JSONObject;

/**
 * Stand-in for the EasyNDK bridge: a message from the native side calls the receiver's public
 * method of the same name that takes one JSONObject.
 */
public class AndroidNDKHelper {
    private final static String TAG = "AndroidNDKHelper";
    private static Object mReceiver = null;

    public static void SetNDKReciever(Object receiver) {
        mReceiver = receiver;
    }

    /**
     * The entry that the native side calls. A name with no such method is logged and nothing runs.
     */
    public static void receiveCppMessage(String methodName, JSONObject params) {
        try {
            mReceiver.getClass().getMethod(methodName, JSONObject.class).invoke(mReceiver, params);
        } catch (NoSuchMethodException ex) {
            Log.e(TAG, "No method " + methodName + "(JSONObject) on the receiver");
        } catch (ReflectiveOperationException ex) {
            throw new RuntimeException(ex);
        }
    }
}
