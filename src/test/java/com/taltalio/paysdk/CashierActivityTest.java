/*
 * Drives TaltaLioTask's payment entries, and the CashierActivity they open, against a local
 * BackendServer, recording every answer the caller's PayResuleListener receives. Robolectric
 * doesn't launch activities on its own. So each test takes the intent the host or cashier started
 * for a result, builds that activity from it, and idles the main looper until a condition holds.
 * The scenarios run from failed channels that keep the cashier open, to an already-paid charge and
 * an error response that end the flow with a coded answer.
 */
package com.taltalio.paysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.sun.net.httpserver.HttpServer;
import com.taltalio.inquiry.activity.DoctorScreensTest;
import com.taltalio.paysdk.activity.CashierActivity;
import com.taltalio.paysdk.activity.IcbcWalletActivity;
import com.taltalio.paysdk.net.UrlConstant;
import com.taltalio.paysdk.result.PayResuleListener;
import com.taltalio.paysdk.result.RespBean;
import com.taltalio.paysdk.utils.TaltaLioTask;
import com.unionpay.uppay.PayActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import backend.BackendServer;

/** TaltaLioTask.pay: the cashier against the cashier server's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CashierActivityTest {
    private BackendServer backend;
    /**
     * Filled in call order; tests compare its toString with the expected sequence, so each answer
     * must arrive exactly once.
     */
    private final List<String> answers = new ArrayList<>();
    /** Each answer the caller gets, as "code message". */
    private final PayResuleListener callback = (RespBean resp) -> answers.add(resp.getErrCode() + " " + resp.getMessage());

    @Before
    public void start() throws Exception {
        backend = new BackendServer();
        // TaltaLioTask is a singleton, so every test points it at its own server before use.
        TaltaLioTask.getInstance().setConfig(backend.start(), "app", "secret");
       
    }

    @After
    public void stop() {
        backend.stop();
        // Resetting the success-page flag keeps the one test that turns it on from changing the
        // others.
        TaltaLioTask.getInstance().setUseDefaultSuccessPage(false);
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Idles the main looper before each 10 ms sleep, at most 500 rounds (about five seconds);
        // on timeout it just returns and leaves the following assertions to fail.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** The cashier TaltaLioTask.pay opens for the charge, once its order has loaded. */
    private CashierActivity openCashier(String chargeNo) throws InterruptedException {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        TaltaLioTask.getInstance().pay(host, chargeNo, callback);
        // pay only records a request to start the cashier; the test builds the activity from that
        // recorded intent.
        Intent intent = shadowOf(host).getNextStartedActivityForResult().intent;
        CashierActivity cashier = Robolectric.buildActivity(CashierActivity.class, intent).setup().get();
        LinearLayout channels = cashier.findViewById(R.id.ll_channel);
        // Channels appear once the order has loaded, and an order that can't be paid finishes the
        // cashier instead, so either outcome ends the wait.
        await(() -> channels.getChildCount() > 0 || cashier.isFinishing());
        return cashier;
    }

    private void payWith(CashierActivity cashier, int channel) throws InterruptedException {
        LinearLayout channels = cashier.findViewById(R.id.ll_channel);
        channels.getChildAt(channel).performClick();
        // The toast from before submitting is kept so the wait can tell a new toast from the old
        // one.
        String toast = ShadowToast.getTextOfLatestToast();
        cashier.findViewById(R.id.btn_submit).performClick();
        // Any of the three outcomes a channel can give ends the wait: a new toast, a started
        // payment screen, or an answer. peek leaves the started intent in place for the test to
        // take.
        await(() -> ShadowToast.getTextOfLatestToast() != toast
                || shadowOf(cashier).peekNextStartedActivityForResult() != null || !answers.isEmpty());
    }

    @Test
    public void unpaidChannelsKeepTheCashierAndLeavingIsACancel() throws Exception {
        CashierActivity cashier = openCashier("CH0001");
        assertEquals("10.00", ((TextView) cashier.findViewById(R.id.tv_amount)).getText().toString());
        assertEquals("挂号费", ((TextView) cashier.findViewById(R.id.tv_name)).getText().toString());
        LinearLayout channels = cashier.findViewById(R.id.ll_channel);
        assertEquals("支付宝", ((TextView) channels.getChildAt(1)).getText().toString());

        // With no PayTask answer set, channel 1 reports a user cancel, channel 0 a failure, and
        // channel 2 starts the PayActivity screen.
        payWith(cashier, 1);
        assertEquals("用户取消", ShadowToast.getTextOfLatestToast());
        payWith(cashier, 0);
        assertEquals("微信支付失败", ShadowToast.getTextOfLatestToast());
        // UnionPay answers through the cashier's activity result.
        payWith(cashier, 2);
        ShadowActivity.IntentForResult up = shadowOf(cashier).getNextStartedActivityForResult();
        // The charge number reaches PayActivity as the tn extra.
        assertEquals("CH0001", up.intent.getStringExtra("tn"));
        Activity upScreen = Robolectric.buildActivity(PayActivity.class, up.intent).create().get();
        // The result PayActivity set on create is fed back into the cashier, which turns it into
        // the cancel toast.
        shadowOf(cashier).receiveResult(up.intent, shadowOf(upScreen).getResultCode(), shadowOf(upScreen).getResultIntent());
        assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
        // None of the three channels answered the caller or closed the cashier.
        assertFalse(cashier.isFinishing());
        assertTrue(answers.isEmpty());

        cashier.findViewById(R.id.iv_back).performClick();
        // Only leaving through the back button answers, with code 6001, and it also closes the
        // cashier.
        assertEquals("[6001 取消支付]", answers.toString());
        assertTrue(cashier.isFinishing());
    }

    @Test
    public void aPaidAnswerReachesTheCallerOnceWithTheSuccessPage() throws Exception {
        Map<String, String> paid = new HashMap<>();
        paid.put("resultStatus", "9000");
        paid.put("result", "{}");
        // This static answer makes PayTask report status 9000 for channel 1; the finally block
        // clears it so it can't reach other tests.
        PayTask.setAnswerForTest(paid);
        TaltaLioTask.getInstance().setUseDefaultSuccessPage(true);
        try {
            CashierActivity cashier = openCashier("CH0001");
            payWith(cashier, 1);
            // With the default success page on, the caller hears of the payment at once, and the
            // cashier stays open to show the method used.
            assertEquals("[9000 支付成功]", answers.toString());
            assertEquals("支付宝支付", ((TextView) cashier.findViewById(R.id.tv_method)).getText().toString());
            cashier.findViewById(R.id.btn_submit).performClick();
            assertTrue(cashier.isFinishing());
            // Closing the success page adds no second answer.
            assertEquals(1, answers.size());
        } finally {
            PayTask.setAnswerForTest(null);
        }
    }

    @Test
    public void aPaidChargeClosesTheCashier() throws Exception {
        // The charge is marked paid before opening, so loading the order itself ends the flow with
        // 6010 and no channel is shown.
        backend.markPaid("CH0001");
        CashierActivity cashier = openCashier("CH0001");
        await(() -> !answers.isEmpty());
        assertEquals("[6010 订单已经支付。]", answers.toString());
        assertTrue(cashier.isFinishing());
    }

    @Test
    public void icbcEntryOpensTheWalletWhichAsksTheCashierServer() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The wallet entry takes its own app id, secret and base URL plus the user's phone, client
        // IP and id; the phone number reappears prefilled in the wallet.
        TaltaLioTask.getInstance().payWithIcbc(host, "CH0001", callback,
                "app", "secret", UrlConstant.BASE_URL,
                "13800000000", "10.0.0.1", "u1");
        CashierActivity cashier = Robolectric.buildActivity(CashierActivity.class,
                shadowOf(host).getNextStartedActivityForResult().intent).setup().get();
        // The cashier starts the wallet by itself once the order loads, so the test waits for that
        // start instead of clicking a channel.
        await(() -> shadowOf(cashier).peekNextStartedActivity() != null);
        Intent walletIntent = shadowOf(cashier).getNextStartedActivityForResult().intent;
        Activity wallet = Robolectric.buildActivity(IcbcWalletActivity.class, walletIntent).setup().get();
        assertEquals("10.00", ((TextView) wallet.findViewById(R.id.tv_amount)).getText().toString());
        assertEquals("13800000000", ((TextView) wallet.findViewById(R.id.et_mobile)).getText().toString());
        ((TextView) wallet.findViewById(R.id.et_card)).setText("6222000000000000");
        ((TextView) wallet.findViewById(R.id.et_code)).setText("123456");
        wallet.findViewById(R.id.btn_submit).performClick();
        // Submitting closes the wallet; the cashier's reaction is then read from the toast.
        await(wallet::isFinishing);
        // The cashier server takes the wallet's channel; its order has no form or link for the bank path, and stays unpaid.
        assertEquals("参数不全", ShadowToast.getTextOfLatestToast());
        assertTrue(answers.isEmpty());
    }

    @Test
    public void theWalletAndOrderEntriesAnswerTheirOwnCallback() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The two empty charge numbers each get 6005 with a different message, and the paid charge
        // gets 6010.
        TaltaLioTask.getInstance().payByChannel(host, "", callback);
        TaltaLioTask.getInstance().payIcbcWallet(host, "", "{}", callback);
        backend.markPaid("CH0001");
        TaltaLioTask.getInstance().payIcbcWallet(host, "CH0001", "{}", callback);
        await(() -> answers.size() > 2);
        assertEquals("[6005 订单信息为空, 6005 订单信息chargeNo不能为空, 6010 订单已经支付。]", answers.toString());
    }

    @Test
    public void anErrorAnswerWithoutResultReachesTheCallerAsAFailure() throws Exception {
        // Serves the ERROR body, and TaltaLioTask is repointed at this server's port, so both
        // entries get an error status with no result.
        HttpServer error = DoctorScreensTest.answering("{\"status\":\"ERROR\"}", new CopyOnWriteArrayList<>());
        TaltaLioTask.getInstance().setConfig("http://127.0.0.1:" + error.getAddress().getPort(), "app", "secret");
        try {
            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            TaltaLioTask.getInstance().payIcbcWallet(host, "CH0001", "{}", callback);
            // Each entry is awaited on its own so the order of answers is fixed: the wallet entry
            // reports 6008, the channel entry 4000.
            await(() -> answers.size() == 1);
            TaltaLioTask.getInstance().payByChannel(host, "CH0001", "ALI", callback);
            await(() -> answers.size() == 2);
        } finally {
            // Stops at once with no delay; the backend from @Before is still stopped in @After.
            error.stop(0);
        }
        assertEquals("[6008 订单异常。, 4000 下单失败，请尝试重新支付]", answers.toString());
    }

    private static Set<Thread> timerThreads() {
        // java.util.Timer names its threads Timer-N, so this collects every live timer thread.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).collect(Collectors.toSet());
    }

    @Test
    public void theDelayedCloseEndsItsTimerThread() throws Exception {
        CashierActivity cashier = openCashier("CH0001");
        Set<Thread> before = timerThreads();
        cashier.doAfterBackDelay();
        Set<Thread> started = timerThreads();
        // Removing the threads that existed before leaves only the timer that doAfterBackDelay
        // started.
        started.removeAll(before);
        assertEquals(1, started.size());
        Thread timer = started.iterator().next();
        await(cashier::isFinishing);
        // Joins for up to two seconds after the close, so a timer that kept running shows up as
        // still alive.
        timer.join(2000);
        assertFalse("the timer thread outlives the close", timer.isAlive());
    }
}
