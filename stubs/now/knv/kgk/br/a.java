// Stands in for the ad SDK's banner view (now.knv.kgk.br.a): a plain strip with an ad label.
package now.knv.kgk.br;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class a extends LinearLayout {
    public a(Context context, AdSize size) {
        super(context);
        setGravity(Gravity.CENTER);
        TextView label = new TextView(context);
        label.setText("广告");
        addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }
}
