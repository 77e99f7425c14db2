// Stands in for the RongCloud IM kit's conversation screen: shows the title of the conversation the
// rong:// Uri names (or the stored conversations' titles for /conversationlist); its settings
// button opens rong://<package>/conversationsetting/<type>?targetId=..
package io.rong.imkit;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Locale;

import io.rong.imlib.model.Conversation;

public class ConversationActivity extends Activity implements View.OnClickListener {
    TextView titleView;
    private Conversation conversation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        titleView = new TextView(this);
        layout.addView(titleView);
        setContentView(layout);
        Uri uri = getIntent().getData();
        if (uri == null || uri.getPathSegments().isEmpty()) {
            return;
        }
        if ("conversationlist".equals(uri.getPathSegments().get(0))) {
            StringBuilder titles = new StringBuilder();
            for (Conversation c : RongIM.getInstance().getRongIMClient().getConversationList()) {
                titles.append(c.getConversationTitle() == null ? c.getTargetId() : c.getConversationTitle()).append('\n');
            }
            titleView.setText(titles.toString().trim());
            return;
        }
        Conversation.ConversationType type = Conversation.ConversationType.valueOf(
                uri.getLastPathSegment().toUpperCase(Locale.US));
        // Only stores the conversation in the in-memory client and shows its title, while the
        // kit's conversation screen loads, lists and sends messages.
        conversation = RongIM.getInstance().getRongIMClient().openConversation(type,
                uri.getQueryParameter("targetId"), uri.getQueryParameter("title"));
        titleView.setText(conversation.getConversationTitle());
        Button setting = new Button(this);
        setting.setText("设置");
        setting.setOnClickListener(this);
        layout.addView(setting);
    }

    @Override
    public void onClick(View v) {
        Uri uri = Uri.parse("rong://" + getPackageName()).buildUpon().appendPath("conversationsetting")
                .appendPath(conversation.getConversationType().getName())
                .appendQueryParameter("targetId", conversation.getTargetId()).build();
        startActivityForResult(new Intent(Intent.ACTION_VIEW, uri).setPackage(getPackageName()), 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The settings screen answers "exit" once the group was left: the conversation closes.
        if (requestCode == 1 && data != null && data.getBooleanExtra("exit", false)) {
            finish();
        }
    }
}
