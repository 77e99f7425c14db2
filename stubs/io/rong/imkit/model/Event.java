// Stands in for the RongCloud IM kit's events (io.rong.imkit.model.Event).
package io.rong.imkit.model;

import io.rong.imlib.model.Conversation;

public class Event {
    /** Posted on RongContext's event bus when a conversation's pin-to-top flag changes. */
    public static class ConversationTopEvent {
        private final Conversation.ConversationType type;
        private final String targetId;
        private final boolean top;

        public ConversationTopEvent(Conversation.ConversationType type, String targetId, boolean top) {
            this.type = type;
            this.targetId = targetId;
            this.top = top;
        }

        public Conversation.ConversationType getConversationType() { return type; }

        public String getTargetId() { return targetId; }

        public boolean isTop() { return top; }
    }
}
