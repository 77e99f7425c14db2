// Stands in for the Umeng feedback SDK's feedback screen: shows the feedback sent so far and sends more (kept in preferences "umeng_fb").
package com.umeng.fb;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ConversationActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("用户反馈");
        SharedPreferences sp = getSharedPreferences("umeng_fb", MODE_PRIVATE);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView history = new TextView(this);
        history.setText(sp.getString("sent", ""));
        EditText input = new EditText(this);
        input.setHint("请输入您的反馈意见");
        Button send = new Button(this);
        send.setText("发送");
        send.setOnClickListener(v -> {
            String text = input.getText().toString().trim();
            if (text.isEmpty()) return;
            // Feedback only goes into these preferences. The Umeng screen sends it to the Umeng
            // feedback service and shows the developer's replies.
            sp.edit().putString("sent", sp.getString("sent", "") + text + "\n").apply();
            history.setText(sp.getString("sent", ""));
            input.setText("");
        });
        layout.addView(history);
        layout.addView(input);
        layout.addView(send);
        setContentView(layout);
    }
}
