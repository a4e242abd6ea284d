package com.android.internal.telephony;

/**
 * Declaration of the hidden platform telephony interface as apps bundled it, so that the
 * call blocker compiles. At run time the platform's own interface is the one that is loaded.
 */
public interface ITelephony {

    boolean endCall();
}
