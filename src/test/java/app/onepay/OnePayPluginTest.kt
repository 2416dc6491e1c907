/*
 * Drives the onepay plugin through its MethodChannel as Dart would, with MainActivity's Flutter
 * engine as the host and a local BackendServer behind it. Each test starts from start, which
 * configures the plugin with the server's URL. call and await then wait for replies delivered
 * through the main looper or from worker threads. Payment replies are maps read as "code message";
 * channel errors are flattened into the same form. Tests that must act mid-payment build the
 * started activity themselves and feed its outcome back to the host.
 */
package app.onepay

import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.chinaums.pppay.unify.UnifyPayPlugin
import com.taltalio.paysdk.activity.AlipayMiniProgramCallbackActivity
import com.taltalio.hp.hp_general_app.MainActivity
import com.taltalio.paysdk.activity.WebActivity
import com.unionpay.uppay.PayActivity
import backend.BackendServer
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodChannel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The onepay channel as the Dart side calls it, on the Flutter host with the plugin attached. */
@RunWith(RobolectricTestRunner::class)
class OnePayPluginTest {
    private lateinit var backend: BackendServer
    private lateinit var main: MainActivity
    private lateinit var dart: MethodChannel
    /**
     * Fresh for each test, since JUnit makes a new instance per test method, so plugin state never
     * carries between tests.
     */
    private val plugin = OnePayPlugin()

    @Before
    fun start() {
        backend = BackendServer()
        val url = backend.start()
        // setup takes MainActivity through create, start and resume, so its Flutter engine exists
        // before the plugin is added to it.
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.flutterEngine.plugins.add(plugin)
        // A channel of the same name on the engine's messenger plays the Dart side, sending calls
        // to the plugin and receiving its replies.
        dart = MethodChannel(main.flutterEngine.dartExecutor.dartMessenger, "onepay")
        // Points the plugin at the local server's URL; every test stops here if this does not
        // answer success.
        assertEquals("success", call("setPayConfig", mapOf("url" to url, "appId" to "app", "appSec" to "secret")))
    }

    @After
    fun stop() {
        backend.stop()
    }

    /** The reply (a value, or "code message" for an error), waiting for it while threads and the main looper run. */
    private fun call(method: String, args: Any?): Any? {
        // Replies go into a list because one may arrive on a later looper pass, after invokeMethod
        // has returned.
        val replies = mutableListOf<Any?>()
        dart.invokeMethod(method, args, object : MethodChannel.Result {
            override fun success(result: Any?) { replies.add(result) }
            // An error becomes "code message", so tests compare it as one string, e.g. a 9999
            // error with its text; call returns null if no reply came.
            override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) { replies.add("$errorCode $errorMessage") }
            override fun notImplemented() { replies.add("notImplemented") }
        })
        await { replies.isNotEmpty() }
        return replies.firstOrNull()
    }

    private fun await(done: () -> Boolean) {
        // At most 500 rounds with 10 ms sleeps, about five seconds, which leaves time for work on
        // other threads such as server requests. On timeout it returns without failing, and the
        // caller's next assertion reports the missing reply.
        for (i in 0 until 500) {
            // Idling runs everything posted to the main looper, which is where replies posted from
            // other threads land.
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(10)
        }
    }

    /**
     * The credential is keyed by its own channel and extra is merged last, so pay("ALI_APP", "x")
     * sends {channel: ALI_APP, credential: {ALI_APP: x}}; a reply that is not a map fails the
     * cast.
     */
    private fun pay(channel: String, credential: Any, extra: Map<String, Any> = emptyMap()) =
        call("payOrder", mapOf("channel" to channel, "credential" to mapOf(channel to credential)) + extra) as Map<*, *>

    private fun codeAndMessage(reply: Map<*, *>) = "${reply["code"]} ${reply["message"]}"

    @Test
    fun eachChannelAnswersUnpaid() {
        val wx = mapOf("appid" to "wx1", "partnerid" to "p", "prepayid" to "CH0001", "package" to "Sign=WXPay",
            "nonceStr" to "n", "timeStamp" to "1", "sign" to "s")
        // WeChat is not installed: the request is not sent.
        assertEquals("6009 微信支付失败", codeAndMessage(pay("WX_APP", wx)))
        // Alipay's stand-in answers as a user who cancelled.
        assertEquals("6001 用户取消", codeAndMessage(pay("ALI_APP", "app_id=1&out_trade_no=CH0001")))
        // Chinaums (QMF): the WeChat order reaches WeChat, the Alipay one gets the client's answer.
        assertEquals("6009 微信支付失败", codeAndMessage(pay("WX_APP", mapOf("nameValuePairs" to wx), mapOf("version" to "QMF.1.0"))))
        assertEquals("6005 支付客户端未安装", codeAndMessage(pay("ALI_APP", "order", mapOf("version" to "QMF.1.0"))))
    }

    @Test
    fun unionPayAnswersThroughTheHostsActivityResult() {
        // Runs UP_APP twice: without a version the credential is the bare tn string, and with
        // QMF.1.0 it is a map holding tn. Both must reach PayActivity with the same tn extra.
        for (args in listOf(mapOf<String, Any>(), mapOf("version" to "QMF.1.0"))) {
            val replies = mutableListOf<Any?>()
            val credential: Any = if (args.isEmpty()) "CH0001" else mapOf("tn" to "CH0001")
            dart.invokeMethod("payOrder", mapOf("channel" to "UP_APP", "credential" to mapOf("UP_APP" to credential)) + args,
                object : MethodChannel.Result {
                    override fun success(result: Any?) { replies.add(result) }
                    override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) { replies.add(errorCode) }
                    override fun notImplemented() { replies.add(null) }
                })
            // PayActivity is started for a result on main, so the test waits until that start is
            // recorded.
            await { shadowOf(main).peekNextStartedActivityForResult() != null }
            val started = shadowOf(main).nextStartedActivityForResult
            assertEquals(PayActivity::class.java.name, started.intent.component!!.className)
            assertEquals("CH0001", started.intent.getStringExtra("tn"))
            // Only create runs. Whatever result code and intent PayActivity holds afterwards are
            // delivered to main as its activity result, the path the reply must come through.
            val up = Robolectric.buildActivity(PayActivity::class.java, started.intent).create().get()
            shadowOf(main).receiveResult(started.intent, shadowOf(up).resultCode, shadowOf(up).resultIntent)
            await { replies.isNotEmpty() }
            assertEquals("6001 支付取消", codeAndMessage(replies[0] as Map<*, *>))
        }
    }

    @Test
    fun webPayAsksTheCashierWhenClosed() {
        val replies = mutableListOf<Any?>()
        dart.invokeMethod("payOrder", mapOf("channel" to "WX_WAP", "chargeNo" to "CH0001", "directUrl" to "http://127.0.0.1/h5",
            "credential" to emptyMap<String, Any>()), object : MethodChannel.Result {
                override fun success(result: Any?) { replies.add(result) }
                override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) { replies.add(errorCode) }
                override fun notImplemented() { replies.add(null) }
            })
        // Read without waiting, so WebActivity must already have been started when invokeMethod
        // returned.
        val intent = shadowOf(main).nextStartedActivity
        assertEquals("http://127.0.0.1/h5", intent.getStringExtra("url"))
        val web = Robolectric.buildActivity(WebActivity::class.java, intent).setup().get()
        // Leaving the page with back before any payment must produce the cancel reply and finish
        // the page.
        web.onBackPressed()
        await { replies.isNotEmpty() }
        assertEquals("6001 取消支付", codeAndMessage(replies[0] as Map<*, *>))
        assertTrue(web.isFinishing)
    }

    @Test
    fun alipayMiniProgramAnswersThroughTheReturnLink() {
        // Clears any listener the UnifyPayPlugin singleton for main holds before this payment
        // starts.
        UnifyPayPlugin.getInstance(main).setListener(null)
        val replies = mutableListOf<Any?>()
        dart.invokeMethod("payOrder", mapOf("channel" to "ALI_MIN", "credential" to mapOf("ALI_MIN" to mapOf("appId" to "2021"))),
            object : MethodChannel.Result {
                override fun success(result: Any?) { replies.add(result) }
                override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) { replies.add(errorCode) }
                override fun notImplemented() { replies.add(null) }
            })
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("onepay://alipayminiprogram?errCode=1003"))
        assertEquals(AlipayMiniProgramCallbackActivity::class.java.name, main.packageManager.resolveActivity(link, 0)!!.activityInfo.name)
        assertTrue(replies.isEmpty())
        // The manifest must route the onepay link to this activity, and the payment stays
        // unanswered until then. Creating the activity with the link turns its errCode 1003 into
        // the reply's code.
        val back = Robolectric.buildActivity(AlipayMiniProgramCallbackActivity::class.java, link).create().get()
        await { replies.isNotEmpty() }
        assertEquals("1003 支付客户端未安装", codeAndMessage(replies[0] as Map<*, *>))
        assertTrue(back.isFinishing)
    }

    @Test
    fun cashierOpensWithTheBackendsOrderOrGivesItsError() {
        val replies = mutableListOf<Any?>()
        val result = object : MethodChannel.Result {
            override fun success(result: Any?) { replies.add(result) }
            override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) { replies.add(errorCode) }
            override fun notImplemented() { replies.add(null) }
        }
        dart.invokeMethod("payOrder", mapOf("chargeNo" to "NO_SUCH"), result)
        val intent = shadowOf(main).nextStartedActivity
        assertEquals("NO_SUCH", intent.getStringExtra("chargeNo"))
        // With a chargeNo that has no order behind it, setting the cashier up from the started
        // intent must end in code 6006.
        Robolectric.buildActivity(com.taltalio.paysdk.activity.CashierActivity::class.java, intent).setup()
        await { replies.isNotEmpty() }
        assertEquals("6006 订单不存在", codeAndMessage(replies[0] as Map<*, *>))
    }

    @Test
    fun platformAndAuthMethods() {
        assertTrue((call("getPlatformVersion", null) as String).startsWith("Android "))
        assertEquals(false, call("isWXAppInstalled", null))
        assertEquals(false, call("isAliAppInstalled", null))
        // Both calls answer a channel error, which call flattens to code 9999 and its message.
        assertEquals("9999 您未安装微信应用，请先安装微信", call("sendWxAuth", mapOf("appid" to "wx1", "state" to "s")))
        assertEquals("9999 您未安装微信应用，请先安装微信", call("gotoWxMini", mapOf("appid" to "wx1", "userName" to "gh_1", "path" to "/")))
        assertEquals("notImplemented", call("refund", null))

        val fromNative = mutableListOf<Pair<String, Any?>>()
        // Records calls the plugin makes back into Dart on this same channel, answering each with
        // success so the plugin is not left waiting.
        dart.setMethodCallHandler { c, r -> fromNative.add(c.method to c.arguments); r.success(null) }
        // sendAliAuth answers true at once; the auth outcome arrives later as a separate
        // AliAuthResp call, with its code as the string "6001".
        assertEquals(true, call("sendAliAuth", mapOf("app_id" to "2021", "target_id" to "t1")))
        await { fromNative.isNotEmpty() }
        assertEquals("AliAuthResp", fromNative[0].first)
        val resp = fromNative[0].second as Map<*, *>
        assertEquals("6001", resp["code"])
        assertEquals("已取消", resp["message"])
    }

    @Test
    fun callsMissingTheirArgumentsAnswerAnError() {
        // A payOrder with neither channel nor chargeNo, or a setPayConfig with null arguments,
        // answers a 9999 error instead of a reply map.
        assertEquals("9999 参数不足", call("payOrder", mapOf("amount" to "1")))
        assertEquals("9999 参数错误", call("setPayConfig", null))
        // A WeChat mini-program order without its credential.
        assertEquals("6005 参数不全", codeAndMessage(call("payOrder", mapOf("channel" to "WX_MIN", "credential" to emptyMap<String, Any>())) as Map<*, *>))
    }

    @Test
    fun aHostRecreatedForAConfigChangeStartsTheNextPayment() {
        val recreated = Robolectric.buildActivity(RecordingHost::class.java).setup().get()
        // Detaching for a configuration change, then reattaching with a binding to recreated, is
        // the sequence a rotated host goes through.
        plugin.onDetachedFromActivityForConfigChanges()
        plugin.onReattachedToActivityForConfigChanges(ActivityPluginBinding { recreated })
        // No result callback is passed, and the started intent is checked without waiting, so the
        // start must happen within this call; singleOrNull requires exactly one.
        dart.invokeMethod("payOrder", mapOf("chargeNo" to "CH0001"))
        assertEquals("CH0001", recreated.started.singleOrNull()?.getStringExtra("chargeNo"))
    }

    /** A host activity that keeps the intents it is asked to start. */
    class RecordingHost : FragmentActivity() {
        val started = mutableListOf<Intent>()
        /**
         * Intents are kept instead of launched, so no target activity is ever started.
         */
        override fun startActivity(intent: Intent) { started.add(intent) }
    }
}
