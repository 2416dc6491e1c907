// Stand-in for the Flutter embedding (io.flutter.*), which no registry serves: the platform end of the
// channels. Its peer, getDartMessenger(), is the Dart end: a message sent on one end goes to the
// handler set on the other end for the channel's name, and the reply comes back to the sender.
package io.flutter.embedding.engine.dart;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import io.flutter.plugin.common.BinaryMessenger;

public class DartExecutor implements BinaryMessenger {
    private final Map<String, BinaryMessageHandler> handlers = new HashMap<>();
    private final DartExecutor peer;

    public DartExecutor() {
        peer = new DartExecutor(this);
    }

    private DartExecutor(DartExecutor peer) {
        this.peer = peer;
    }

    /** The other end of the channels: the Dart side's for this executor, and the other way round. */
    public BinaryMessenger getDartMessenger() {
        return peer;
    }

    @Override
    public void send(String channel, ByteBuffer message, BinaryReply callback) {
        BinaryMessageHandler handler = peer.handlers.get(channel);
        if (handler != null) {
            // The handler runs at once on the sender's thread; in Flutter a message crosses to the
            // other side asynchronously.
            handler.onMessage(message, callback != null ? callback : reply -> { });
        } else if (callback != null) {
            // Nobody listens on that channel: the sender gets an empty reply.
            callback.reply(null);
        }
    }

    @Override
    public void setMessageHandler(String channel, BinaryMessageHandler handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }
}
