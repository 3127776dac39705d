/*
 * Holds three intent extra key strings as shared public static fields that are not final.
 */
package com.Telnetro.Photos.Camera.B613SelfieCameraNewVersion.birthday;

public class IntentExtras {
    public static String notificationKey = "intent_from_notification_key";
    public static String birthdayMainKey = "intent_from_birthday_main_key";
    public static String msgKey = "intent_from_msg_key";
}
