// Stands in for the ad SDK's online config callback (now.sdk.lib.onlineconfig.OnlineConfigCallback).
package now.sdk.lib.onlineconfig;

public interface OnlineConfigCallback {
    void onConfigReceived(String key, String value);

    void onConfigFailed(String message);
}
