// Stands in for the RongCloud IM kit entry (io.rong.imkit.RongIM): connects the in-memory client and
// opens conversations as ACTION_VIEW rong://<package>/conversation/<type>?targetId=..&title=..
package io.rong.imkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

public class RongIM {
    public interface OnSelectMemberListener {
        void startSelectMember(Context context, Conversation.ConversationType type, String targetId);
    }

    private static final RongIM INSTANCE = new RongIM();
    private final RongIMClient client = new RongIMClient();

    /**
     * The instance is built when the class loads, so this never returns null, whereas in
     * RongCloud's SDK getInstance gives null until RongIM.init has run.
     */
    public static RongIM getInstance() {
        return INSTANCE;
    }

    public static RongIMClient connect(String token, RongIMClient.ConnectCallback callback) {
        INSTANCE.client.connect(token, callback);
        return INSTANCE.client;
    }

    public RongIMClient getRongIMClient() {
        return client;
    }

    public void startConversation(Context context, Conversation.ConversationType type, String targetId, String title) {
        Uri uri = Uri.parse("rong://" + context.getPackageName()).buildUpon().appendPath("conversation")
                .appendPath(type.getName()).appendQueryParameter("targetId", targetId)
                .appendQueryParameter("title", title == null ? "" : title).build();
        start(context, new Intent(Intent.ACTION_VIEW, uri).setPackage(context.getPackageName()));
    }

    public void startPrivateChat(Context context, String targetId, String title) {
        startConversation(context, Conversation.ConversationType.PRIVATE, targetId, title);
    }

    public void startCustomerServiceChat(Context context, String targetId, String title) {
        startConversation(context, Conversation.ConversationType.CUSTOMER_SERVICE, targetId, title);
    }

    /** Opens the list of stored conversations (rong://<package>/conversationlist). */
    public void startConversationList(Context context) {
        Uri uri = Uri.parse("rong://" + context.getPackageName() + "/conversationlist");
        start(context, new Intent(Intent.ACTION_VIEW, uri).setClass(context, ConversationActivity.class));
    }

    private static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
