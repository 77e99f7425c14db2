// Stands in for the RongCloud IM client (io.rong.imlib.RongIMClient): connection and conversation
// state kept in memory, every answer on the main looper.
package io.rong.imlib;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.rong.imkit.RongContext;
import io.rong.imkit.model.Event;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Discussion;

public class RongIMClient {
    public enum ErrorCode {
        TOKEN_INCORRECT, NOT_IN_DISCUSSION, PARAMETER_ERROR
    }

    public static abstract class ConnectCallback {
        public abstract void onSuccess(String userId);

        public abstract void onError(ErrorCode errorCode);

        public abstract void onTokenIncorrect();
    }

    public static abstract class ResultCallback<T> {
        public abstract void onSuccess(T result);

        public abstract void onError(ErrorCode errorCode);
    }

    public static abstract class OperationCallback {
        public abstract void onSuccess();

        public abstract void onError(ErrorCode errorCode);
    }

    private final Map<String, Conversation> conversations = new LinkedHashMap<String, Conversation>();
    private final Map<String, Discussion> discussions = new LinkedHashMap<String, Discussion>();
    private String userId;

    public static void runOnMain(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    /** A non-empty token connects; its user id is the token itself. Anything else fails. */
    public void connect(final String token, final ConnectCallback callback) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                // Any non-empty token connects here and becomes the user id itself, with no server
                // involved, while the RongCloud SDK checks the token with its server and gets the
                // user id back from it; this stub never calls onTokenIncorrect.
                if (TextUtils.isEmpty(token)) {
                    callback.onError(ErrorCode.TOKEN_INCORRECT);
                } else {
                    userId = token;
                    callback.onSuccess(token);
                }
            }
        });
    }

    public synchronized String getCurrentUserId() {
        return userId;
    }

    /** Forgets the connection, conversations and discussions. */
    public synchronized void reset() {
        userId = null;
        conversations.clear();
        discussions.clear();
    }

    /** The stored conversation, created (with this title, when given) if it is new. */
    public synchronized Conversation openConversation(Conversation.ConversationType type, String targetId, String title) {
        String key = type.getValue() + ":" + targetId;
        Conversation c = conversations.get(key);
        if (c == null) {
            c = new Conversation(type, targetId, title);
            conversations.put(key, c);
        } else if (title != null) {
            c.setConversationTitle(title);
        }
        return c;
    }

    public synchronized List<Conversation> getConversationList() {
        return new ArrayList<Conversation>(conversations.values());
    }

    /** Adds a discussion this client's user belongs to. */
    public synchronized void addDiscussion(Discussion discussion) {
        discussions.put(discussion.getId(), discussion);
        openConversation(Conversation.ConversationType.DISCUSSION, discussion.getId(), discussion.getName());
    }

    public void getConversation(Conversation.ConversationType type, String targetId,
                                final ResultCallback<Conversation> callback) {
        final Conversation c;
        synchronized (this) {
            c = type == null ? null : conversations.get(type.getValue() + ":" + targetId);
        }
        answer(callback, c, null);
    }

    public void setConversationToTop(Conversation.ConversationType type, String targetId, boolean isTop,
                                     ResultCallback<Boolean> callback) {
        if (invalid(type, targetId, callback)) return;
        openConversation(type, targetId, null).setTop(isTop);
        RongContext.getInstance().getEventBus().post(new Event.ConversationTopEvent(type, targetId, isTop));
        answer(callback, Boolean.TRUE, null);
    }

    public void getConversationNotificationStatus(Conversation.ConversationType type, String targetId,
            ResultCallback<Conversation.ConversationNotificationStatus> callback) {
        if (invalid(type, targetId, callback)) return;
        answer(callback, openConversation(type, targetId, null).getNotificationStatus(), null);
    }

    public void setConversationNotificationStatus(Conversation.ConversationType type, String targetId,
            Conversation.ConversationNotificationStatus status,
            ResultCallback<Conversation.ConversationNotificationStatus> callback) {
        if (invalid(status == null ? null : type, targetId, callback)) return;
        openConversation(type, targetId, null).setNotificationStatus(status);
        answer(callback, status, null);
    }

    public void clearMessages(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        if (invalid(type, targetId, callback)) return;
        // Only answers TRUE, because this stub stores no messages, while the SDK deletes the
        // conversation's stored messages.
        answer(callback, Boolean.TRUE, null);
    }

    public void getDiscussion(String discussionId, ResultCallback<Discussion> callback) {
        Discussion d;
        synchronized (this) {
            d = discussions.get(discussionId);
        }
        answer(callback, d, d == null ? ErrorCode.NOT_IN_DISCUSSION : null);
    }

    /** Leaves the discussion: the user leaves its members and the discussion and its conversation go. */
    public void quitDiscussion(final String discussionId, final OperationCallback callback) {
        final Discussion d;
        synchronized (this) {
            d = discussions.remove(discussionId);
            if (d != null) {
                d.getMemberIdList().remove(userId);
                conversations.remove(Conversation.ConversationType.DISCUSSION.getValue() + ":" + discussionId);
            }
        }
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (callback == null) return;
                if (d == null) callback.onError(ErrorCode.NOT_IN_DISCUSSION);
                else callback.onSuccess();
            }
        });
    }

    /** A missing type or target id answers PARAMETER_ERROR. */
    private static boolean invalid(Conversation.ConversationType type, String targetId, ResultCallback<?> callback) {
        if (type != null && !TextUtils.isEmpty(targetId)) return false;
        answer(callback, null, ErrorCode.PARAMETER_ERROR);
        return true;
    }

    private static <T> void answer(final ResultCallback<T> callback, final T result, final ErrorCode error) {
        if (callback == null) return;
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (error != null) callback.onError(error);
                else callback.onSuccess(result);
            }
        });
    }
}
