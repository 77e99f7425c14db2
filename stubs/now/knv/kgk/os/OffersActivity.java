// Stands in for the ad SDK's offers wall screen: shows the balance; finishing the offer grants points.
package now.knv.kgk.os;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class OffersActivity extends Activity implements View.OnClickListener {
    /** Points one finished offer grants. */
    public static final int OFFER_POINTS = 100;
    private TextView balanceText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        balanceText = new TextView(this);
        Button offer = new Button(this);
        offer.setText("完成任务 +" + OFFER_POINTS + "积分");
        offer.setOnClickListener(this);
        layout.addView(balanceText);
        layout.addView(offer);
        setContentView(layout);
        showBalance();
    }

    @Override
    public void onClick(View v) {
        h_2.a(this).grant(OFFER_POINTS);
        showBalance();
    }

    private void showBalance() {
        balanceText.setText("当前积分：" + h_2.a(this).a());
    }
}
