/*
 * Shared constants: the server base URL and image folder used to build request URLs, the messages
 * shown in dialogs, and the plan texts and Pro prices for each event type.
 */
package com.weldazo.app.util;

public class MMI_Constant {

    // Base URL of the app's server, ending with "/". The system property "app.domain" overrides it.
    public static final String APP_DOMAIN = System.getProperty("app.domain", "http://localhost:8086/");

    // Server folder of uploaded images and videos: files are fetched as APP_DOMAIN + APP_IMAGES + name,
    // and uploads are posted to APP_DOMAIN + APP_IMAGES.
    public static final String APP_IMAGES = "MMI/images/";

    public static final String OTP_FAILED_MESSGAE = "The OTP you entered is incorrect. Please try again.";
    public static final String FAILED_MESSGAE = "Something went wrong. Please try again.";
    /**
     * FAILED_MESSGAE is the dialog text the forgot-password test waits for while the server is
     * stopped.
     */
    public static final String CONNECTION_FAILED_MESSGAE = "No internet connection. Please check your connection and try again.";

    public static final String INTERSTITIAL_FULL_SCREEN_ID = "YOUR_INTERSTITIAL_AD_UNIT_ID";

    /**
     * Each event type has a Basic text, a Pro text and a Pro price.
     */
    public static final String MARRIAGE_BASIC_TEXT = "Send your wedding invitation to up to 25 guests.";
    public static final String MARRIAGE_PRO_TEXT = "Send your wedding invitation to unlimited guests.";
    /**
     * Prices are strings and reach AppStoreBilling.purchase through MainActivity.proPrice, where
     * marriage is also the fallback for an unknown event type.
     */
    public static final String MARRIAGE_PRO_PRICE = "499";

    public static final String ANIVARSARY_BASIC_TEXT = "Send your anniversary invitation to up to 25 guests.";
    public static final String ANIVARSARY_PRO_TEXT = "Send your anniversary invitation to unlimited guests.";
    public static final String ANIVARSARY_PRO_PRICE = "199";

    public static final String BIRTHDAY_BASIC_TEXT = "Send your birthday invitation to up to 25 guests.";
    public static final String BIRTHDAY_PRO_TEXT = "Send your birthday invitation to unlimited guests.";
    public static final String BIRTHDAY_PRO_PRICE = "199";

    public static final String OTHER_BASIC_TEXT = "Send your invitation to up to 25 guests.";
    public static final String OTHER_PRO_TEXT = "Send your invitation to unlimited guests.";
    public static final String OTHER_PRO_PRICE = "99";
}
