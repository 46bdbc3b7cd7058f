/* Stand-in for the MCApi channel SDK (com.mchsdk.open), which is not served: real-name result; the SDK hands its values in static fields. */
package com.mchsdk.open;

public class AuthenticationResult {
    public static int AgeStatus;
    public static String UserBirthday;
}
