/*
 * Holds shared string constants: a resource host address and several application and banner
 * identifier values.
 */
package com.synenex.shizi;

public class Constants {
    public static final String HOST = "http://res.example";



    public static final String WX_APP_ID = "";

    public static final String GDT_APP_ID = "YOUR_GDT_APP_ID";
    public static final String GDT_BANNER_ID = "YOUR_GDT_BANNER_ID";

}
