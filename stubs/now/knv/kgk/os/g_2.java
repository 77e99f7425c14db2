// Stands in for the ad SDK's points earned listener (now.knv.kgk.os.g_2): gets each points update.
package now.knv.kgk.os;

import android.content.Context;

public interface g_2 {
    void a(Context context, b_2 update);
}
