// Stands in for the ad SDK's spot (interstitial) ad manager: records whether its ad is showing.
package now.knv.kgk.st;

import android.content.Context;

public class SpotManager {
    private static final SpotManager INSTANCE = new SpotManager();
    private boolean showing;

    public static SpotManager getInstance(Context context) {
        return INSTANCE;
    }

    public void showSpotAds(Context context) {
        showing = true;
    }

    public void disMiss() {
        showing = false;
    }

    public void onDestroy() {
        showing = false;
    }

    public boolean isShowing() {
        return showing;
    }
}
