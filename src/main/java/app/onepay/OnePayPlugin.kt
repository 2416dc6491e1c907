/*
 * Bridges a Flutter method channel named "onepay" to native payment, WeChat and Alipay calls.
 * onMethodCall dispatches on the method name. Payment and config calls go to the payment task
 * singleton, and WeChat calls go through a lazily created IWXAPI. Alipay authorization runs on a
 * background thread; its result goes to the handler and returns to Dart as an "AliAuthResp" call
 * rather than through the original Result. The activity field is non-null only while an activity
 * is attached. The companion exposes the channel and the last WeChat app ID through read-only
 * properties.
 */
package app.onepay

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.util.Log
import androidx.annotation.NonNull
import androidx.fragment.app.FragmentActivity
import com.alibaba.fastjson.JSON.toJSONString
import com.alipay.sdk.app.AuthTask
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.taltalio.paysdk.result.RespBean
import com.taltalio.paysdk.utils.TaltaLioTask
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result

/** OnepayPlugin */
class OnePayPlugin: FlutterPlugin, MethodCallHandler, ActivityAware {


  /**
   * Assigned in onAttachedToEngine; the handler's invokeMethod uses this instance field, so it
   * must be set before any Alipay auth result arrives.
   */
  private lateinit var channel: MethodChannel
  private var context: Context? = null
  /**
   * Created on the first WeChat-related call from whatever activity is current, then reused by
   * isWXAppInstalled, sendWxAuth and gotoWxMini.
   */
  private  var wxApi: IWXAPI? = null

  override fun onAttachedToEngine(@NonNull flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
    // The name "onepay" is the key Flutter uses to route calls, so it must match the channel name
    // on the Dart side.
    channel = MethodChannel(flutterPluginBinding.binaryMessenger, "onepay")
    channel.setMethodCallHandler(this)
    context = flutterPluginBinding.applicationContext

    // Publishing to the companion makes the channel readable as OnePayPlugin.channel;
    // onDetachedFromEngine clears it again.
    sharedChannel = channel;
  }

  override fun onMethodCall(@NonNull call: MethodCall, @NonNull result: Result) {
    Log.d("onMethodCall", "call method:" + call.method)

    // Two argument forms are accepted, checked in this order: credential plus channel goes through
    // payByChannel, otherwise chargeNo alone goes through pay; each callback answers the pending
    // Result.
    if (call.method == "payOrder") {  //充值
        var args = call.arguments
      if (args is Map<*,*>) {
        // The cast is unchecked: only the keys are tested, and the values are assumed to be
        // strings.
        var kvs: Map<String,String> = args as Map<String, String>

        if (kvs.containsKey("credential") && kvs.containsKey("channel")) {

          // call.arguments is serialized rather than just the two tested keys, so every key the
          // caller sent ends up in the JSON.
          val json = toJSONString(call.arguments)
          TaltaLioTask.getInstance().payByChannel(activity, json) { resp -> notifyChargeResult(result, resp) }
        }
        else if(kvs.containsKey("chargeNo")){
          TaltaLioTask.getInstance().pay(activity, kvs["chargeNo"]) { resp -> notifyPayResult(result, resp) }
        }
        else {
          // All argument failures in this class share the error code 9999 and differ only in
          // message.
          result.error("9999", "参数不足", "")
        }
      }
      else {
        result.error("9999", "参数错误", "")
      }
    }
    else if (call.method == "setPayConfig") {
      var args = call.arguments
      if (args != null) {
        if (args is Map<*,*>) {
          var kvs: Map<String,String> = args as Map<String, String>

          if (kvs.containsKey("url") && kvs.containsKey("appId") && kvs.containsKey("appSec")) {
            TaltaLioTask.getInstance().setConfig(kvs["url"], kvs["appId"], kvs["appSec"])
          }
          else if (kvs.containsKey("url")){
            TaltaLioTask.getInstance().setUrlConfig(kvs["url"])
          }

          result.success("success")
        }
        else {
          result.error("9999", "参数错误", "")
        }
      }
      else {
        result.error("9999", "参数错误", "")
      }
    }
    else if (call.method == "getPlatformVersion") { //检查android版本
      // The reply is the release string with a prefix, e.g. "Android 13".
      result.success("Android ${android.os.Build.VERSION.RELEASE}")
    }
    else if (call.method == "isWXAppInstalled") {   //检查微信是否安装
      if (wxApi == null) {
        // The app ID is null here, so the API is created unregistered; sendWxAuth and gotoWxMini
        // register it later.
        wxApi = WXAPIFactory.createWXAPI(activity, null)
      }

      result.success(wxApi?.isWXAppInstalled)
    }
    else if (call.method == "isAliAppInstalled") {  //检查支付宝是否安装
      // Installation is judged by whether any activity resolves the alipays scheme URI, not by
      // looking up a package.
      val launchIntent = Intent(Intent.ACTION_VIEW, Uri.parse("alipays://platformapi/startApp"))

      //验证launchIntent可能会返回空，所以这里多做一个判断
      val componentName = activity?.let { launchIntent.resolveActivity(it.packageManager) }
      // With no attached activity the let block is skipped, componentName stays null and the
      // answer is false.
      var isInstalled = if (componentName != null) {
        true
      } else {
        false
      }

      result.success(isInstalled)
    }
    else if (call.method == "sendWxAuth") { //发送微信授权
      if (wxApi == null) {
        wxApi = WXAPIFactory.createWXAPI(activity, null)
      }

      // Comparing with true treats a null wxApi the same as WeChat not being installed.
      if (wxApi?.isWXAppInstalled == true) {
        var args = call.arguments
        if (args != null) {
          if (args is Map<*,*>) {
            var kvs: Map<String,String> = args as Map<String, String>

            if (kvs.containsKey("appid") && kvs.containsKey("state")) {
              // Stored before registration, so WxAppId reflects this app ID even when registerApp
              // then fails.
              wxAppId = kvs["appid"]
              // 将应用的appId注册到微信
              if (wxApi?.registerApp(wxAppId)!!) {
                // The reply is only sendReq's boolean, so it reports whether the request was
                // handed to WeChat, not the authorization outcome.
                val req = SendAuth.Req()
                req.scope = "snsapi_userinfo"
                req.state = kvs["state"]
                // 向微信发送请求
                result.success(wxApi!!.sendReq(req))
              } else {
                result.error("9999", "微信注册应用失败", "")
              }
            }
            else {
              result.error("9999", "参数不足", "")
            }
          }
          else {
            result.error("9999", "参数错误", "")
          }
        }
        else {
          result.error("9999", "参数错误", "")
        }
      } else {
        result.error("9999", "您未安装微信应用，请先安装微信", "")
      }
    }
    else if (call.method == "gotoWxMini") { //跳转微信小程序
      if (wxApi == null) {
        wxApi = WXAPIFactory.createWXAPI(activity, null)
      }

      if (wxApi?.isWXAppInstalled == true) {
        var args = call.arguments
        if (args != null) {
          if (args is Map<*,*>) {
            var kvs: Map<String,String> = args as Map<String, String>

            // Each field accepts several key spellings tried in order; for example, appid wins
            // over appId when both are present.
            var appId = kvs["appid"]
            if(appId == null) {
              appId = kvs["appId"]
            }

            // The user name is looked up as miniuser, then userName, then accountId.
            var userName = kvs["miniuser"]
            if(userName == null) {
              userName = kvs["userName"]

              if(userName == null) {
                userName = kvs["accountId"]
              }
            }

            var path = kvs["minipath"]
            if(path == null) {
              path = kvs["path"]
            }

            // The type is optional and is looked up as miniprogramtype, miniProgramType,
            // programType, then type.
            var miniprogramtype = kvs["miniprogramtype"]
            if(miniprogramtype == null) {
              miniprogramtype = kvs["miniProgramType"]
              if(miniprogramtype == null) {
                miniprogramtype = kvs["programType"]

                if(miniprogramtype == null) {
                  miniprogramtype = kvs["type"]
                }
              }
            }

            // Only appId, userName and path are required; a missing type keeps the release
            // default.
            if((appId != null) && (userName != null) && (path != null)) {
              wxAppId = appId
              // 将应用的appId注册到微信
              if (wxApi?.registerApp(wxAppId)!!) {
                val req = WXLaunchMiniProgram.Req()
                req.userName = userName
                req.path = path
                // A non-empty type string replaces this default through toInt, so "2" sets type 2.
                req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE

                if(miniprogramtype != null && miniprogramtype.length > 0) {
                  req.miniprogramType = miniprogramtype.toInt()
                }

                // 向微信发送请求
                if(wxApi!!.sendReq(req)) {
                  // Unlike sendWxAuth, a false from sendReq becomes an error here instead of being
                  // returned as a value.
                  result.success(true)
                }
                else {
                  result.error("9999", "调用微信失败", "")
                }

              } else {
                result.error("9999", "微信注册应用失败", "")
              }
            }
            else {
              result.error("9999", "参数不足", "")
            }
          }
          else {
            result.error("9999", "参数错误", "")
          }
        }
        else {
          result.error("9999", "参数错误", "")
        }
      }
      else {
        result.error("9999", "您未安装微信应用，请先安装微信", "")
      }
    }
    else if (call.method == "sendAliAuth") {        //发送支付宝授权
      // The whole argument map is URL-encoded into a key=value&key=value string that becomes the
      // auth info.
      val map = call.arguments as Map<String, String>

      // 传入，并且构造一个business请求参数字符串
      val authInfo = QueryEncoder.encode(map)

      // authV2 blocks until the user finishes, so it runs on a new thread and hands its map to the
      // handler with what = 2.
      val authRunnable = Runnable {
        // 调用授权接口，获取授权结果
        val authTask = AuthTask(activity)
        val authResult = authTask.authV2(authInfo, true)

        val msg = Message()
        msg.what = 2
        msg.obj = authResult
        handler.sendMessage(msg)
      }

      val authThread = Thread(authRunnable)
      authThread.start()

      // Answers true at once, before authorization ends; the outcome reaches Dart later through
      // the handler.
      result.success(true)
    }
    else {
      result.notImplemented()
    }
  }

  /**
   * Handler() binds to the Looper of the thread that constructs the plugin, and handleMessage runs
   * there; messages other than what = 2 are ignored.
   */
  @SuppressLint("HandlerLeak")
  private val handler: Handler = object : Handler() {
    override fun handleMessage(msg: Message) {
      when (msg.what) {
        2 -> {
          // The authV2 map is parsed with quote removal turned on.
          @Suppress("UNCHECKED_CAST")
          val authResult = PayResult(msg.obj as Map<String, String?>, true)

          var result: Map<String, String?>
          // Status 9000 together with resultCode 200 is sent as code "0"; any other pair sends
          // resultStatus unchanged, e.g. 9000 with a missing resultCode sends "9000".
          var resultStatus: String?
          if (TextUtils.equals(authResult.resultStatus, "9000") && TextUtils.equals(authResult.resultCode, "200")) {
            resultStatus = "0"
          }
        else{
            resultStatus = authResult.resultStatus
          }

          var message:String? = authResult.memo
          // Status 6001 always gets the cancelled text; an empty memo gets the
          // authorization-failed text; a null memo stays null.
          if (TextUtils.equals(authResult.resultStatus, "6001")) {
            message = "已取消"
          }
         else if (message != null && message.length == 0) {
           message = "授权失败"
          }

          // "state" carries the target_id value parsed from the result string.
          result = mapOf(
                  "code" to resultStatus,
                  "message" to message,
                  "authCode" to authResult.authCode,
                  "state" to authResult.targetId,
                  "userId" to authResult.userId,
                  "alipayOpenId" to authResult.alipayOpenId)

          // Pushed as a new call to Dart, because the Result of sendAliAuth was already completed.
          channel.invokeMethod("AliAuthResp", result)
        }
        else -> {
        }
      }
    }
  }

  /**
   * Clears the call handler and shared references; the lateinit channel field itself stays
   * assigned.
   */
  override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
    channel.setMethodCallHandler(null)
    context = null;
    activity = null;
    sharedChannel = null;
  }

  /************* ActivityAware *************/
  private var activity: FragmentActivity? = null

  /**
   * The host activity is required to be a FragmentActivity, because this cast is unconditional.
   */
  override fun onAttachedToActivity(binding: ActivityPluginBinding) {
    activity = binding.activity as FragmentActivity
  }

  /**
   * Between this and reattachment activity is null, so calls arriving then work without an
   * activity.
   */
  override fun onDetachedFromActivityForConfigChanges() {
    activity = null
  }

  override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
    activity = binding.activity as FragmentActivity
  }

  override fun onDetachedFromActivity() {
    activity = null
  }

  companion object {
    private var sharedChannel: MethodChannel? = null;
    val channel: MethodChannel?
      get() = sharedChannel

    /**
     * Last app ID passed to registerApp by either WeChat method; null until one of them runs.
     */
    private var wxAppId: String? = null;
    val WxAppId: String?
      get() = wxAppId;

    /**
     * A null response is reported through success with code 6006, not as an error; otherwise
     * sources is sent as JSON text.
     */
    private  fun notifyChargeResult(result: Result, resp: RespBean?) {
      Log.d("payover", "pay go back:" + resp)

      if (resp == null) {
        result.success(mapOf("code" to "6006", "message" to "充值结果未知"))
      } else {
        result.success(mapOf("code" to resp.errCode.toString(), "message" to resp.message, "result" to toJSONString(resp.sources)))
      }
    }

    /**
     * Same as notifyChargeResult except that sources is passed as-is instead of being converted to
     * JSON text.
     */
    private  fun notifyPayResult(result: Result, resp: RespBean?) {
      if (resp == null) {
        result.success(mapOf("code" to "6006", "message" to "充值结果未知"))
      } else {
        result.success(mapOf("code" to resp.errCode.toString(), "message" to resp.message, "result" to resp.sources ))
      }
    }
  }
}
