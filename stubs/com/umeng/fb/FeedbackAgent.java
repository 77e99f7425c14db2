// Stands in for the Umeng feedback SDK's FeedbackAgent: feedback is kept on the device (no reply service here).
package com.umeng.fb;

import android.content.Context;
import android.content.Intent;

public class FeedbackAgent {
    private final Context context;

    public FeedbackAgent(Context context) {
        this.context = context;
    }

    /** Would fetch the developer's replies; there is no reply service to ask, so nothing arrives. */
    public void sync() {
    }

    public void startFeedbackActivity() {
        Intent intent = new Intent(context, ConversationActivity.class);
        if (!(context instanceof android.app.Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
