/*
 * Checks the LanveTraMessages codec and the channel wiring in LanveTraApiSetup. LanveTraConfig
 * travels as custom type 128 wrapping its map, and other values follow Flutter's standard message
 * format. Encoded bytes are therefore compared with that format and then decoded back. The last
 * test registers a proxy API on a DartExecutor and sends a registerLanveTraSDK message through a
 * BasicMessageChannel. It checks both the value the API received and the reply, then unregisters
 * and checks that the reply is empty.
 */
package lanvetra;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.BasicMessageChannel;

public class LanveTraMessagesTest {
    private static final LanveTraMessages.LanveTraMessageCodec CODEC = LanveTraMessages.LanveTraMessageCodec.INSTANCE;

    /**
     * Builds the config from a map of keys that fromMap reads; two tests reuse it as the message
     * payload.
     */
    private static LanveTraMessages.LanveTraConfig config() {
        Map<String, Object> map = new HashMap<>();
        map.put("baseDpDomain", "http://127.0.0.1:8080");
        map.put("baseDpPath", "/inquiry/");
        map.put("baseDpPlatId", "plat-1");
        map.put("consultDpAppId", "app-1");
        map.put("baseappSecret", "secret-1");
        map.put("userRole", "patient");
        return LanveTraMessages.LanveTraConfig.fromMap(map);
    }

    @Test
    public void configIsWrittenAsType128AndReadBack() {
        LanveTraMessages.LanveTraConfig config = config();
        // encodeMessage takes a list, so the config is wrapped as its only element.
        byte[] bytes = CODEC.encodeMessage(new ArrayList<>(Collections.singletonList(config))).array();
        // A list of one value, whose type byte is 128 followed by the standard map (13) of 14 keys.
        assertArrayEquals(new byte[]{12, 1, (byte) 128, 13, 14}, Arrays.copyOf(bytes, 5));

        List<?> decoded = (List<?>) CODEC.decodeMessage(ByteBuffer.wrap(bytes));
        LanveTraMessages.LanveTraConfig read = (LanveTraMessages.LanveTraConfig) decoded.get(0);
        assertEquals("http://127.0.0.1:8080", read.getBaseDpDomain());
        assertEquals("/inquiry/", read.getBaseDpPath());
        assertEquals("plat-1", read.getBaseDpPlatId());
        assertEquals("app-1", read.getConsultDpAppId());
        assertEquals("secret-1", read.getBaseAppSecret());
        // Comparing whole maps shows every field survives the round trip, not only the five read
        // above.
        assertEquals(config.toMap(), read.toMap());
    }

    @Test
    public void standardValuesPassThroughTheCodec() {
        Map<String, Object> map = new HashMap<>();
        map.put("id", 7);
        List<Object> message = Arrays.asList("ab", 300, map, null);
        byte[] bytes = CODEC.encodeMessage(message).array();
        // Flutter's standard format: list of 4; String "ab"; int 300 in 4 little-endian bytes.
        assertArrayEquals(new byte[]{12, 4, 7, 2, 'a', 'b', 3, 44, 1, 0, 0}, Arrays.copyOf(bytes, 11));
        // Decoding gives back an equal list, including the nested map and the trailing null; 300
        // is encoded as 44, 1 because 300 = 1*256 + 44.
        assertEquals(message, CODEC.decodeMessage(ByteBuffer.wrap(bytes)));
    }

    @Test
    public void registerMessageReachesTheApiAndItsReplyComesBack() {
        LanveTraMessages.LanveTraConfig[] received = new LanveTraMessages.LanveTraConfig[1];
        // The proxy records the first argument of whichever API method is called, which is the
        // decoded config.
        LanveTraMessages.LanveTraApi api = (LanveTraMessages.LanveTraApi) java.lang.reflect.Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{LanveTraMessages.LanveTraApi.class},
                (proxy, method, args) -> received[0] = (LanveTraMessages.LanveTraConfig) args[0]);
        DartExecutor executor = new DartExecutor();
        // setUp installs the handler for the registerLanveTraSDK channel on the executor's
        // messenger.
        LanveTraApiSetup.setUp(executor, api);

        Object[] reply = new Object[1];
        new BasicMessageChannel<>(executor.getDartMessenger(), "dev.flutter.pigeon.YHLanveTraCallNativeApi.registerLanveTraSDK",
                LanveTraApiSetup.getCodec()).send(new ArrayList<>(Collections.singletonList(config())), r -> reply[0] = r);

        assertEquals("secret-1", received[0].getBaseAppSecret());
        // A successful call is answered with a map whose result is null.
        assertEquals(Collections.singletonMap("result", null), reply[0]);

        // Passing null removes the handler.
        LanveTraApiSetup.setUp(executor, null);
        // The non-null marker means the assertion only passes if the reply callback actually ran
        // with null, not if it never ran.
        reply[0] = "unanswered";
        new BasicMessageChannel<>(executor.getDartMessenger(), "dev.flutter.pigeon.YHLanveTraCallNativeApi.registerLanveTraSDK",
                LanveTraApiSetup.getCodec()).send(new ArrayList<>(Collections.singletonList(config())), r -> reply[0] = r);
        assertNull(reply[0]);
    }
}
