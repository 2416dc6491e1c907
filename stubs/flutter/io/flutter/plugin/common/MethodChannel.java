// Stand-in for the Flutter embedding (io.flutter.*), which no registry serves: a named channel of method
// calls. Calls and replies use the standard method envelope: a call is the method name then the
// arguments; a reply is 0 then the result, or 1 then code, message and details; no reply at all means
// not implemented.
package io.flutter.plugin.common;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class MethodChannel {
    private static final StandardMessageCodec CODEC = new StandardMessageCodec();
    private final BinaryMessenger messenger;
    private final String name;

    public MethodChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void invokeMethod(String method, Object arguments) {
        invokeMethod(method, arguments, null);
    }

    public void invokeMethod(String method, Object arguments, Result callback) {
        messenger.send(name, encode(null, method, arguments), callback == null ? null : reply -> {
            if (reply == null) {
                callback.notImplemented();
                return;
            }
            reply.order(ByteOrder.nativeOrder());
            if (reply.get() == 0) {
                callback.success(CODEC.readValue(reply));
            } else {
                callback.error((String) CODEC.readValue(reply), (String) CODEC.readValue(reply), CODEC.readValue(reply));
            }
        });
    }

    public void setMethodCallHandler(MethodCallHandler handler) {
        messenger.setMessageHandler(name, handler == null ? null : (message, reply) -> {
            message.order(ByteOrder.nativeOrder());
            MethodCall call = new MethodCall((String) CODEC.readValue(message), CODEC.readValue(message));
            // A handler's RuntimeException answers with code, message and null details; Flutter's
            // channel also appends the stack trace.
            try {
                handler.onMethodCall(call, new Result() {
                    @Override
                    public void success(Object result) {
                        reply.reply(encode(0, result));
                    }

                    @Override
                    public void error(String errorCode, String errorMessage, Object errorDetails) {
                        reply.reply(encode(1, errorCode, errorMessage, errorDetails));
                    }

                    @Override
                    public void notImplemented() {
                        reply.reply(null);
                    }
                });
            } catch (RuntimeException e) {
                // A handler that throws answers with an error, as the embedding does.
                reply.reply(encode(1, "error", e.getMessage(), null));
            }
        });
    }

    private static ByteBuffer encode(Integer envelope, Object... values) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        if (envelope != null) {
            stream.write(envelope);
        }
        for (Object value : values) {
            CODEC.writeValue(stream, value);
        }
        return ByteBuffer.wrap(stream.toByteArray());
    }

    public interface MethodCallHandler {
        void onMethodCall(MethodCall call, Result result);
    }

    public interface Result {
        void success(Object result);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void notImplemented();
    }
}
