// Stands in for the Umeng share SDK's UMediaObject: anything set as share media.
package com.umeng.socialize.media;

public interface UMediaObject {
}
