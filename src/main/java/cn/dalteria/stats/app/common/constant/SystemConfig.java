/*
 * Holds the session ids as mutable statics. Requests read them and logout resets them. Each
 * endpoint address is a path appended to one host string that is resolved once, at class load.
 */
package cn.dalteria.stats.app.common.constant;

/** The session ids and the server's addresses, all under one base address. */
public class SystemConfig {

    public static String SID = "";
    public static String UID = "";

    public static class URL {
        /** The system property stats.host when set, else the server stand-in's default address. */
        private static final String HOST = System.getProperty("stats.host", "http://127.0.0.1:8089/");
        public static final String getYNSJ = HOST + "getYNSJ";
        public static final String getVersion = HOST + "getVersion";
    }
}
