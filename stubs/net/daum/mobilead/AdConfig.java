/* Stand-in for the Daum ad SDK (net.daum.mobilead), which can't be had: there is no ad server, so every download fails. */
package net.daum.mobilead;

public class AdConfig {
    public static void setClientId(String clientId) {
    }
}
