// Stands in for the Umeng update SDK's UpdateResponse: the offered version, if any.
package com.umeng.update;

public class UpdateResponse {
    public final boolean hasUpdate;
    public final String version, updateLog;

    UpdateResponse(boolean hasUpdate, String version, String updateLog) {
        this.hasUpdate = hasUpdate;
        this.version = version;
        this.updateLog = updateLog;
    }
}
