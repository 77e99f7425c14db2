// Stands in for the Umeng update SDK's UpdateResponse: the offered version, if any.
package com.umeng.update;

public class UpdateResponse {
    public final String version, updateLog;

    UpdateResponse(String version, String updateLog) {
        this.version = version;
        this.updateLog = updateLog;
    }
}
