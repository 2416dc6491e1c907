/*
 * Binds twelve named message channels, one per LanveTraApi method, each using the shared
 * LanveTraMessageCodec. Every handler answers with a map holding either the key "result" with null
 * or the key "error" with the map built by wrapError. The two register calls reply as soon as the
 * api method returns. The other ten hand the api an anonymous Result and reply only when it is
 * completed. Arguments arrive as a list, and the seven methods that take one read index 0 and
 * reject null before calling the api.
 */
package lanvetra;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MessageCodec;

/**
 * Registers the online consult channel handlers.
 */
@SuppressWarnings({"unused", "unchecked", "CodeBlock2Expr", "RedundantSuppression"})
public final class LanveTraApiSetup {
    /**
     * The codec used by LanveTraApi.
     */
    public static @NonNull
    MessageCodec<Object> getCodec() {
        // One codec instance serves every channel in this class, so each of them can decode the
        // tag-128 LanveTraConfig.
        return LanveTraMessages.LanveTraMessageCodec.INSTANCE;
    }

    /**
     * Sets up an instance of `LanveTraApi` to handle messages through the `binaryMessenger`.
     */
    @SuppressWarnings("UnnecessaryLambda")
    public static void setUp(@NonNull BinaryMessenger binaryMessenger, @Nullable LanveTraMessages.LanveTraApi api) {
        {
            // Each block binds one channel name to one LanveTraApi method. The name must
            // match the one the Flutter side sends on, character for character.
            BasicMessageChannel channel =
                    new BasicMessageChannel<>(
                            binaryMessenger, "dev.flutter.pigeon.YHLanveTraCallNativeApi.registerLanveTraSDK", getCodec());
            // With a null api, null is passed in place of a handler. LanveTraApiImpl.onDetachedFromEngine calls
            // setUp with null to do this for all twelve channels.
            if (api != null) {
                // The lambda captures api, so this handler keeps calling the object given to this
                // setUp call until a later setUp replaces or clears it.
                channel.setMessageHandler((message, reply) -> {
                    // A fresh envelope is built for each message, and only one of the keys result
                    // or error is put in it before the reply.
                    Map<String, Object> wrapped = new HashMap<>();
                    try {
                        // Arguments come as the list decoded by the codec. A message of another
                        // shape throws ClassCastException, and a null message throws
                        // NullPointerException at args.get; both are caught below and sent back as
                        // errors.
                        ArrayList<Object> args = (ArrayList<Object>) message;
                        // Index 0 is already a LanveTraConfig because the codec built it from the
                        // tag-128 map, so no conversion happens here.
                        LanveTraMessages.LanveTraConfig configModelArg = (LanveTraMessages.LanveTraConfig) args.get(0);
                        if (configModelArg == null) {
                            // Thrown inside the try, so it becomes an error reply whose code is
                            // NullPointerException instead of escaping the handler.
                            throw new NullPointerException("configModelArg unexpectedly null.");
                        }
                        // The method returns nothing and takes no Result, so reaching the next
                        // line is what counts as success.
                        api.registerLanveTraSDK(configModelArg);
                        // A result key holding null is the success form for every void method on
                        // these channels.
                        wrapped.put("result", null);
                    } catch (Error | RuntimeException exception) {
                        // Catching Error as well as RuntimeException turns even an AssertionError
                        // or similar into an error reply; checked exceptions cannot occur because
                        // LanveTraApi declares none.
                        wrapped.put("error", LanveTraMessages.wrapError(exception));
                    }
                    // Called once on either path, so Flutter gets exactly one reply for this
                    // message.
                    reply.reply(wrapped);
                });
            } else {
                channel.setMessageHandler(null);
            }
        }
        {
            BasicMessageChannel channel =
                    new BasicMessageChannel<>(
                            binaryMessenger, "dev.flutter.pigeon.YHLanveTraCallNativeApi.registerSDKAfterAgreePrivacyAgreement", getCodec());
            if (api != null) {
                // This channel carries no arguments, so the message is never read.
                channel.setMessageHandler((message, reply) -> {
                    Map<String, Object> wrapped = new HashMap<>();
                    try {
                        // Any RuntimeException or Error from the post-consent registration is
                        // turned into the error reply below.
                        api.registerSDKAfterAgreePrivacyAgreement();
                        wrapped.put("result", null);
                    } catch (Error | RuntimeException exception) {
                        wrapped.put("error", LanveTraMessages.wrapError(exception));
                    }
                    reply.reply(wrapped);
                });
            } else {
                channel.setMessageHandler(null);
            }
        }
        {
            BasicMessageChannel channel =
                    new BasicMessageChannel<>(
                            binaryMessenger, "dev.flutter.pigeon.YHLanveTraCallNativeApi.loginLanveTra", getCodec());
            if (api != null) {
                channel.setMessageHandler((message, reply) -> {
                    // Declared before the try so the Result callbacks and the catch block all
                    // write into the same map.
                    Map<String, Object> wrapped = new HashMap<>();
                    try {
                        ArrayList<Object> args = (ArrayList<Object>) message;
                        // A value that is not a String fails this cast and comes back as an error
                        // reply.
                        String sessionIdArg = (String) args.get(0);
                        if (sessionIdArg == null) {
                            throw new NullPointerException("sessionIdArg unexpectedly null.");
                        }
                        // This call is asynchronous. The reply is sent from the callback, not when
                        // loginLanveTra returns, so Flutter waits until the implementation
                        // calls success or error.
                        api.loginLanveTra(sessionIdArg, new LanveTraMessages.Result<Void>() {
                            // May run after this handler has returned; LanveTraApiImpl calls it
                            // from the SDK's login onSuccess.
                            public void success(Void result) {
                                wrapped.put("result", null);
                                reply.reply(wrapped);
                            }

                            public void error(@NonNull Throwable error) {
                                // For LanveTraApiImpl's new Throwable(msg), wrapError reports the
                                // code as Throwable, with the SDK message inside the message
                                // field.
                                wrapped.put("error", LanveTraMessages.wrapError(error));
                                reply.reply(wrapped);
                            }
                        });
                    } catch (Error | RuntimeException exception) {
                        // Only throws from the cast, the null check or the call itself land here;
                        // failures reported later arrive through error instead.
                        wrapped.put("error", LanveTraMessages.wrapError(exception));
                        reply.reply(wrapped);
                    }
                });
            } else {
                channel.setMessageHandler(null);
            }
        }
        {
            BasicMessageChannel channel =
                    new BasicMessageChannel<>(
                            binaryMessenger, "dev.flutter.pigeon.YHLanveTraCallNativeApi.loginOutLanveTra", getCodec());
            if (api != null) {
                // Takes only the Result, so no argument list is read from the message.
                channel.setMessageHandler((message, reply) -> {
                    Map<String, Object> wrapped = new HashMap<>();
                    try {
                        // LanveTraApiImpl completes this Result before returning, so here the
                        // reply is sent during the call itself.
                        api.loginOutLanveTra(new LanveTraMessages.Result<Void>() {
                            public void success(Void result) {
                                wrapped.put("result", null);
                                reply.reply(wrapped);
                            }

                            public void error(@NonNull Throwable error) {
                                wrapped.put("error", LanveTraMessages.wrapError(error));
                                reply.reply(wrapped);
                            }
                        });
                    } catch (Error | RuntimeException exception) {
                        wrapped.put("error", LanveTraMessages.wrapError(exception));
                        reply.reply(wrapped);
                    }
                });
            } else {
                channel.setMessageHandler(null);
            }
        }
        {
            BasicMessageChannel channel =
                    new BasicMessageChannel<>(
                            binaryMessenger, "dev.flutter.pigeon.YHLanveTraCallNativeApi.toOnlineCosult", getCodec());
            if (api != null) {
                channel.setMessageHandler((message, reply) -> {
                    Map<String, Object> wrapped = new HashMap<>();
                    try {
                        ArrayList<Object> args = (ArrayList<Object>) message;
                        String hospitalIdArg = (String) args.get(0);
                        // An empty string passes this check; only null is rejected.
                        if (hospitalIdArg == null) {
                            throw new NullPointerException("hospitalIdArg unexpectedly null.");
                        }
                        // The id is forwarded as received, with no trimming or format check here.
                        api.toOnlineCosult(hospitalIdArg, new LanveTraMessages.Result<Void>() {
                            public void success(Void result) {
                                wrapped.put("result", null);
                                // Success carries no value, so the reply is the same single-key
                                // result map as for the register calls.
                                reply.reply(wrapped);
                            }

                            // Each of success and error sends a reply, so an implementation calls
                            // exactly one of them, once.
                            public void error(@NonNull Throwable error) {
                                wrapped.put("error", LanveTraMessages.wrapError(error));
                                reply.reply(wrapped);
                            }
                        });
                    } catch (Error | RuntimeException exception) {
                        wrapped.put("error", LanveTraMessages.wrapError(exception));
                        reply.reply(wrapped);
                    }
                });
            } else {
                channel.setMessageHandler(null);
            }
        }
        {
            BasicMessageChannel channel =
                    new BasicMessageChannel<>(
                            binaryMessenger, "dev.flutter.pigeon.YHLanveTraCallNativeApi.toReturnCosult", getCodec());
            if (api != null) {
                channel.setMessageHandler((message, reply) -> {
                    Map<String, Object> wrapped = new HashMap<>();
                    try {
                        ArrayList<Object> args = (ArrayList<Object>) message;
                        String hospitalIdArg = (String) args.get(0);
                        if (hospitalIdArg == null) {
                            throw new NullPointerException("hospitalIdArg unexpectedly null.");
                        }
                        // Decoded exactly as for toOnlineCosult; only the api method that receives
                        // it differs.
                        api.toReturnCosult(hospitalIdArg, new LanveTraMessages.Result<Void>() {
                            public void success(Void result) {
                                wrapped.put("result", null);
                                reply.reply(wrapped);
                            }

                            public void error(@NonNull Throwable error) {
                                wrapped.put("error", LanveTraMessages.wrapError(error));
                                reply.reply(wrapped);
                            }
                        });
                    } catch (Error | RuntimeException exception) {
                        wrapped.put("error", LanveTraMessages.wrapError(exception));
                        reply.reply(wrapped);
                    }
                });
            } else {
                channel.setMessageHandler(null);
            }
        }
        {
            BasicMessageChannel channel =
                    new BasicMessageChannel<>(
                            binaryMessenger, "dev.flutter.pigeon.YHLanveTraCallNativeApi.toPatientConsultOrderList", getCodec());
            if (api != null) {
                channel.setMessageHandler((message, reply) -> {
                    Map<String, Object> wrapped = new HashMap<>();
                    try {
                        // Takes no arguments, so the message is ignored and even a null message
                        // reaches the api.
                        api.toPatientConsultOrderList(new LanveTraMessages.Result<Void>() {
                            public void success(Void result) {
                                wrapped.put("result", null);
                                reply.reply(wrapped);
                            }

                            public void error(@NonNull Throwable error) {
                                wrapped.put("error", LanveTraMessages.wrapError(error));
                                reply.reply(wrapped);
                            }
                        });
                    } catch (Error | RuntimeException exception) {
                        wrapped.put("error", LanveTraMessages.wrapError(exception));
                        reply.reply(wrapped);
                    }
                });
            } else {
                channel.setMessageHandler(null);
            }
        }
        {
            BasicMessageChannel channel =
                    new BasicMessageChannel<>(
                            binaryMessenger, "dev.flutter.pigeon.YHLanveTraCallNativeApi.toDoctorDetail", getCodec());
            if (api != null) {
                channel.setMessageHandler((message, reply) -> {
                    Map<String, Object> wrapped = new HashMap<>();
                    try {
                        ArrayList<Object> args = (ArrayList<Object>) message;
                        // The doctor id must be sent as a String; a numeric id from Flutter
                        // decodes as Integer or Long and fails this cast.
                        String doctorIdArg = (String) args.get(0);
                        if (doctorIdArg == null) {
                            throw new NullPointerException("doctorIdArg unexpectedly null.");
                        }
                        api.toDoctorDetail(doctorIdArg, new LanveTraMessages.Result<Void>() {
                            public void success(Void result) {
                                wrapped.put("result", null);
                                reply.reply(wrapped);
                            }

                            public void error(@NonNull Throwable error) {
                                wrapped.put("error", LanveTraMessages.wrapError(error));
                                reply.reply(wrapped);
                            }
                        });
                    } catch (Error | RuntimeException exception) {
                        wrapped.put("error", LanveTraMessages.wrapError(exception));
                        reply.reply(wrapped);
                    }
                });
            } else {
                channel.setMessageHandler(null);
            }
        }
        {
            BasicMessageChannel channel =
                    new BasicMessageChannel<>(
                            binaryMessenger, "dev.flutter.pigeon.YHLanveTraCallNativeApi.toOnlineChatSession", getCodec());
            if (api != null) {
                channel.setMessageHandler((message, reply) -> {
                    Map<String, Object> wrapped = new HashMap<>();
                    try {
                        // Arguments are positional, so index 0 is the order id only because the
                        // Flutter side sends it first.
                        ArrayList<Object> args = (ArrayList<Object>) message;
                        String orderIdArg = (String) args.get(0);
                        if (orderIdArg == null) {
                            throw new NullPointerException("orderIdArg unexpectedly null.");
                        }
                        // The order id is the only argument sent; LanveTraApiImpl supplies the
                        // SDK's other string argument itself, as empty.
                        api.toOnlineChatSession(orderIdArg, new LanveTraMessages.Result<Void>() {
                            public void success(Void result) {
                                wrapped.put("result", null);
                                reply.reply(wrapped);
                            }

                            public void error(@NonNull Throwable error) {
                                wrapped.put("error", LanveTraMessages.wrapError(error));
                                reply.reply(wrapped);
                            }
                        });
                    } catch (Error | RuntimeException exception) {
                        wrapped.put("error", LanveTraMessages.wrapError(exception));
                        reply.reply(wrapped);
                    }
                });
            } else {
                channel.setMessageHandler(null);
            }
        }
        {
            BasicMessageChannel channel =
                    new BasicMessageChannel<>(
                            binaryMessenger, "dev.flutter.pigeon.YHLanveTraCallNativeApi.toOnlineWaiting", getCodec());
            if (api != null) {
                channel.setMessageHandler((message, reply) -> {
                    Map<String, Object> wrapped = new HashMap<>();
                    try {
                        api.toOnlineWaiting(new LanveTraMessages.Result<Void>() {
                            public void success(Void result) {
                                wrapped.put("result", null);
                                // The anonymous class can reply here because wrapped and reply are
                                // effectively final captures of the enclosing lambda.
                                reply.reply(wrapped);
                            }

                            public void error(@NonNull Throwable error) {
                                wrapped.put("error", LanveTraMessages.wrapError(error));
                                reply.reply(wrapped);
                            }
                        });
                    } catch (Error | RuntimeException exception) {
                        wrapped.put("error", LanveTraMessages.wrapError(exception));
                        reply.reply(wrapped);
                    }
                });
            } else {
                channel.setMessageHandler(null);
            }
        }
        {
            // The channel name ends in openInquiry while the Java method is openInquiry2, so the
            // Flutter side must send on this name.
            BasicMessageChannel channel =
                    new BasicMessageChannel<>(
                            binaryMessenger, "dev.flutter.pigeon.YHLanveTraCallNativeApi.openInquiry", getCodec());
            if (api != null) {
                channel.setMessageHandler((message, reply) -> {
                    Map<String, Object> wrapped = new HashMap<>();
                    try {
                        ArrayList<Object> args = (ArrayList<Object>) message;
                        // The codec decodes a Flutter map as a HashMap whose keys and values can
                        // be any codec type, hence the Object keys; nested values stay as decoded
                        // for Gson in openInquiry2.
                        Map<Object, Object> doctorInfoArg = (Map<Object, Object>) args.get(0);
                        if (doctorInfoArg == null) {
                            throw new NullPointerException("doctorInfoArg unexpectedly null.");
                        }
                        // The decoded map is handed over as is; turning it into JSON happens in
                        // the implementation.
                        api.openInquiry2(doctorInfoArg, new LanveTraMessages.Result<Void>() {
                            public void success(Void result) {
                                wrapped.put("result", null);
                                reply.reply(wrapped);
                            }

                            public void error(@NonNull Throwable error) {
                                wrapped.put("error", LanveTraMessages.wrapError(error));
                                reply.reply(wrapped);
                            }
                        });
                    } catch (Error | RuntimeException exception) {
                        // A cast failure at args.get(0), for example when Flutter sends a list
                        // instead of a map, ends here as a ClassCastException error.
                        wrapped.put("error", LanveTraMessages.wrapError(exception));
                        reply.reply(wrapped);
                    }
                });
            } else {
                channel.setMessageHandler(null);
            }
        }
        {
            // Last of the twelve channels. A new LanveTraApi method needs its own block like this
            // one with a matching channel name, or Flutter calls to it find no native handler.
            BasicMessageChannel channel =
                    new BasicMessageChannel<>(
                            binaryMessenger, "dev.flutter.pigeon.YHLanveTraCallNativeApi.toConcernDoctorList", getCodec());
            if (api != null) {
                channel.setMessageHandler((message, reply) -> {
                    Map<String, Object> wrapped = new HashMap<>();
                    try {
                        // Takes no arguments; the call only needs the Result to report back.
                        api.toConcernDoctorList(new LanveTraMessages.Result<Void>() {
                            public void success(Void result) {
                                wrapped.put("result", null);
                                reply.reply(wrapped);
                            }

                            public void error(@NonNull Throwable error) {
                                wrapped.put("error", LanveTraMessages.wrapError(error));
                                reply.reply(wrapped);
                            }
                        });
                    } catch (Error | RuntimeException exception) {
                        wrapped.put("error", LanveTraMessages.wrapError(exception));
                        reply.reply(wrapped);
                    }
                });
            } else {
                // Cleared along with the other eleven when setUp runs with a null api.
                channel.setMessageHandler(null);
            }
        }
    }
}
