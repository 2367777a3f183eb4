package app.tracing;

import io.opencensus.internal.Utils;
import io.opencensus.trace.BaseMessageEvent;
import io.opencensus.trace.MessageEvent;
import io.opencensus.trace.NetworkEvent;

/**
 * Conversion utility for tracing events, between |MessageEvent| and |NetworkEvent|.
 */
public final class TraceEventConverter {

    /**
     * A static-only utility class, so it is never instantiated.
     */
    private TraceEventConverter() {}

    /**
     * Converts the given trace event to a |MessageEvent|. If the trace event is already a
     * |MessageEvent|, it is returned without modification.
     */
    public static MessageEvent toMessageEvent(BaseMessageEvent event) {
        Utils.checkNotNull(event, "event");
        // An event of the target type comes back as the same instance, not a copy.
        if (event instanceof MessageEvent) {
            return (MessageEvent) event;
        }
        // Any subtype that is not a MessageEvent is cast here, so a third subtype would throw
        // ClassCastException.
        NetworkEvent networkEvent = (NetworkEvent) event;
        // RECV maps to RECEIVED, and every other network type maps to SENT.
        return MessageEvent.builder(networkEvent.getType() == NetworkEvent.Type.RECV
                        ? MessageEvent.Type.RECEIVED
                        : MessageEvent.Type.SENT, networkEvent.getMessageId())
                .setUncompressedMessageSize(networkEvent.getUncompressedMessageSize())
                .setCompressedMessageSize(networkEvent.getCompressedMessageSize())
                .build();
    }

    /**
     * Converts the given trace event to a |NetworkEvent|. If the trace event is already a
     * |NetworkEvent|, it is returned without modification.
     */
    public static NetworkEvent toNetworkEvent(BaseMessageEvent event) {
        Utils.checkNotNull(event, "event");
        if (event instanceof NetworkEvent) {
            return (NetworkEvent) event;
        }
        // This direct cast has the same ClassCastException risk for other subtypes.
        MessageEvent messageEvent = (MessageEvent) event;
        // RECEIVED maps to RECV, and every other message type maps to SENT.
        return NetworkEvent.builder(messageEvent.getType() == MessageEvent.Type.RECEIVED
                        ? NetworkEvent.Type.RECV
                        : NetworkEvent.Type.SENT, messageEvent.getMessageId())
                .setUncompressedMessageSize(messageEvent.getUncompressedMessageSize())
                .setCompressedMessageSize(messageEvent.getCompressedMessageSize())
                .build();
    }
}
