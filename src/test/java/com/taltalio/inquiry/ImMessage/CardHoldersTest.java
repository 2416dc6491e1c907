/*
 * Draws every custom card type through the real chat list adapter and compares what a user would
 * see with a table of expected texts. Each JSON row in CARDS is injected as a custom message,
 * bound into a holder that MsgAdapter makes for its view type, and reduced by visibleText to its
 * visible texts. A row whose binding throws is recorded as the exception's name and its first
 * framework frame. The login step runs before each test, so the SDK is configured and
 * SessionHelper has registered its holders.
 */
package com.taltalio.inquiry.ImMessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.NimHub;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.taltalio.inquiry.uikit.business.session.module.list.MsgAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * Every card type, as the platform sends it (the JSON envelope), goes through CustomAttachParser into a
 * message and is drawn by the holder SessionHelper registers for it, through the chat list's MsgAdapter.
 * Expected: the card's visible, non-empty texts in layout order joined by "|", or the exception where an
 * emptied string stops the holder.
 */
@RunWith(RobolectricTestRunner.class)
public class CardHoldersTest {

    /** What an emptied colour does: Color.parseColor("") reads the first character of "". */
    private static final String PARSE_COLOR = "StringIndexOutOfBoundsException in Color.parseColor";

    /**
     * Each row pairs a card in single-quoted JSON with the text expected for it. An empty
     * expectation, as for type 3, means nothing visible is drawn, and PARSE_COLOR means binding
     * must throw. Row i is compared with message i.
     */
    private static final String[][] CARDS = {
            {"{'type':3,'data':{}}", ""},
            {"{'type':5,'body':{'name':'张三','sex':'男','age':'30','desc':'头痛三天','image_url':'http://img/a.jpg'}}", "张三 男 30岁|头痛三天"},
            {"{'type':301001,'body':{'title':'开始','patientName':'李四','sex':'女','age':'28','symptomDesc':'咳嗽','imgurl':['http://img/b.jpg']}}", "李四 女 28|咳嗽"},
            {"{'type':301002,'body':{'title':'订单取消','text':'您已取消'}}", "订单取消|您已取消"},
            {"{'type':301003,'body':{'title':'结束咨询','text':'请评价'}}", "结束咨询|请评价"},
            {"{'type':301004,'body':{'title':'续方申请','patientName':'王五','sex':'男','age':'40','reason':'高血压'}}", "续方申请|王五 男 40|高血压"},
            {"{'type':301005,'body':{'title':'等待超时','text':'医生未接诊'}}", "等待超时|医生未接诊"},
            {"{'type':301006,'body':{'title':'咨询超时','text':'已结束'}}", "咨询超时|已结束"},
            {"{'type':301007,'body':{'title':'支付超时','text':'订单关闭'}}", "支付超时|订单关闭"},
            {"{'type':301008,'body':{'title':'取消续方','patientName':'王五','sex':'男','age':'40','text':'患者取消'}}", "取消续方|王五 男 40|患者取消"},
            {"{'type':301009,'body':{'title':'问卷结果','content':'已填写'}}", "问卷结果|已填写"},
            {"{'type':301010,'body':{'title':'继续咨询','text':'还有问题'}}", "继续咨询|还有问题"},
            {"{'type':302001,'body':{'title':'接诊','doctorName':'刘芳','doctorTitle':'主任医师','dept':'呼吸内科','speciality':'哮喘'}}", "刘芳接诊|呼吸内科 主任医师|哮喘"},
            {"{'type':302002,'body':{'title':'医生取消','reason':'临时有事'}}", "医生取消|临时有事"},
            {"{'type':302003,'orderNo':'NO1','body':{'title':'医生结束','text':'是否继续'}}", "医生结束|是否继续|继续咨询"},
            {"{'type':302004,'body':{'title':'审核结果','prescriptionId':'P1','content':'通过'}}", PARSE_COLOR},
            {"{'type':302005,'body':{'title':'处方','patientName':'赵六','sex':'女','age':'35','content':'阿莫西林','isSpecialDiseases':'1'}}", "处方|赵六 女 35|阿莫西林"},
            {"{'type':302006,'body':{'title':'医生超时','text':'未回复'}}", "医生超时|未回复"},
            {"{'type':302007,'body':{'title':'视频','dept':'呼吸内科','doctorTitle':'主任医师','text':'发起视频'}}", "视频|呼吸内科 主任医师|发起视频"},
            {"{'type':302008,'body':{'title':'可视频','patientName':'李四','sex':'女','text':'可接收'}}", "可视频|李四 女|可接收"},
            {"{'type':302009,'body':{'title':'拨号失败','patientName':'李四','sex':'女','text':'请重试'}}", "拨号失败|李四 女|请重试"},
            {"{'type':302010,'body':{'title':'停诊','starDate':'2026-12-16','reason':'出差'}}", "停诊|2026-12-16|出差"},
            {"{'type':302011,'body':{'title':'医生离线','text':'稍后回复'}}", "医生离线|稍后回复"},
            {"{'type':302012,'body':{'title':'诊前问卷','content':'请填写','quesType':'1'}}", "诊前问卷|请填写"},
            {"{'type':302013,'body':{'title':'结束应诊','text':'已关闭'}}", "结束应诊|已关闭"},
            {"{'type':302014,'body':{'title':'检查单','patientName':'孙七','sex':'男','age':'50','content':'血常规'}}", "检查单|孙七男50|血常规"},
            {"{'type':302015,'body':{'title':'检验单','patientName':'孙七','sex':'男','age':'50','content':'尿常规','ext':{'inspectionRecordIds':'R1'}}}", "检验单|孙七男50|尿常规"},
            {"{'type':302018,'body':{'title':'健康宣教','articleTitle':'饮食','signTeam':'团队','pushTime':'今天'}}", "健康宣教"},
            {"{'type':303001,'body':{'title':'提示','content':'医生已接诊'}}", "医生已接诊"},
            {"{'type':303002,'body':{'title':'入院','cardType':'1','content':{'admissionDiag':'肺炎','patientName':'周八','patientAge':'60','patientSex':'2'}}}", "入院|周八,女,60|肺炎"},
    };

    @Before
    public void login() {
        // The SDK is configured with the test application and default options before initSDK. The
        // login uses cards-patient, the account every injected message pairs with cards-doctor.
        NIMClient.config(RuntimeEnvironment.getApplication(), null, new SDKOptions());
        NIMClient.initSDK();
        NIMClient.getService(AuthService.class).login(new LoginInfo("cards-patient", "token"));
        SessionHelper.init();
    }

    @After
    public void logout() {
        // Logging out after each test keeps one test's session from carrying into the next.
        NIMClient.getService(AuthService.class).logout();
    }

    @Test
    public void everyCardIsParsedAndDrawnByItsHolder() {
        List<IMMessage> messages = new ArrayList<>();
        for (String[] card : CARDS) {
            // Single quotes become double quotes here, which turns each row into valid JSON before
            // it is parsed.
            IMMessage message = NimHub.injectCustomMessage("cards-doctor", "cards-patient", card[0].replace('\'', '"'));
            // A null attachment means the JSON did not become a card, and the assertion message is
            // the row's JSON, so the failure names the row.
            assertNotNull(card[0], message.getAttachment());
            messages.add(message);
        }
        // A tip message of my own (a revoked message's tip) goes to TipHolder through the tip registration.
        IMMessage tip = MessageBuilder.createTipMessage("cards-doctor", SessionTypeEnum.P2P);
        tip.setContent("你撤回了一条消息");
        messages.add(tip);

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        MsgAdapter adapter = new MsgAdapter(list, messages, null);
        // The 302003 row carries orderNo NO1; this order and status "03" are the state that row is
        // drawn under, and its expected text has a third entry.
        adapter.setOrderId("NO1");
        adapter.setCurrentOrderStatus("03");

        StringBuilder expected = new StringBuilder();
        StringBuilder drawn = new StringBuilder();
        // Expected and drawn text each become one string, so a single assertEquals reports every
        // mismatching row at once instead of stopping at the first.
        for (int i = 0; i < messages.size(); i++) {
            // The one index past CARDS is the appended tip message, which is expected to end in
            // the same exception as an emptied colour.
            String card = i < CARDS.length ? CARDS[i][0] : "tip message";
            expected.append(card).append(" -> ").append(i < CARDS.length ? CARDS[i][1] : PARSE_COLOR).append('\n');
            // A fresh holder per message, of the view type the adapter reports for it, so no row
            // sees another row's text.
            MsgAdapter.ItemHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            String text;
            try {
                adapter.bindViewHolder(holder, i);
                text = visibleText(holder.itemView);
            } catch (RuntimeException e) {
                // The recorded form, e.g. "StringIndexOutOfBoundsException in Color.parseColor",
                // matches PARSE_COLOR exactly, so an expected exception compares equal.
                text = e.getClass().getSimpleName() + " in " + androidFrame(e);
            }
            drawn.append(card).append(" -> ").append(text).append('\n');
        }
        assertEquals(expected.toString(), drawn.toString());
    }

    /**
     * A holder the list reuses for a card without the optional text (description, diagnosis, content) shows
     * none, not the text of the card it showed before.
     */
    @Test
    public void aReusedHolderDropsTheTextTheNextCardLacks() {
        // Each triple is a first card, a second card of the same type that lacks an optional text,
        // and the text expected once the second is bound into the first one's holder.
        String[][] pairs = {
                {"{'type':5,'body':{'name':'张三','sex':'男','age':'30','desc':'头痛三天'}}",
                        "{'type':5,'body':{'name':'王五','sex':'男','age':'40'}}", "王五 男 40岁"},
                {"{'type':301001,'body':{'patientName':'李四','sex':'女','age':'28','symptomDesc':'咳嗽'}}",
                        "{'type':301001,'body':{'patientName':'王五','sex':'男','age':'40'}}", "王五 男 40"},
                {"{'type':302015,'body':{'title':'检验单','patientName':'孙七','sex':'男','age':'50','content':'血常规'}}",
                        "{'type':302015,'body':{'title':'检验单','patientName':'王五','sex':'男','age':'40'}}", "检验单|王五男40"},
                {"{'type':303002,'body':{'title':'入院','cardType':'1','content':{'admissionDiag':'肺炎','patientName':'周八','patientAge':'60','patientSex':'2'}}}",
                        "{'type':303002,'body':{'title':'入院','cardType':'1','content':{'patientName':'王五','patientAge':'40','patientSex':'1'}}}", "入院|王五,男,40"},
        };
        List<IMMessage> messages = new ArrayList<>();
        for (String[] pair : pairs) {
            messages.add(NimHub.injectCustomMessage("cards-doctor", "cards-patient", pair[0].replace('\'', '"')));
            // Both cards of a pair are added side by side, so pair i sits at positions 2i and
            // 2i+1.
            messages.add(NimHub.injectCustomMessage("cards-doctor", "cards-patient", pair[1].replace('\'', '"')));
        }
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        MsgAdapter adapter = new MsgAdapter(list, messages, null);

        StringBuilder expected = new StringBuilder();
        StringBuilder drawn = new StringBuilder();
        for (int i = 0; i < pairs.length; i++) {
            // The holder is made for the first card's view type and reused for the second, as the
            // list does when it recycles.
            MsgAdapter.ItemHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(2 * i));
            adapter.bindViewHolder(holder, 2 * i);
            // Only the text after the second bind is read, so any optional text the first card
            // left behind would show as an extra entry.
            adapter.bindViewHolder(holder, 2 * i + 1);
            expected.append(pairs[i][1]).append(" -> ").append(pairs[i][2]).append('\n');
            drawn.append(pairs[i][1]).append(" -> ").append(visibleText(holder.itemView)).append('\n');
        }
        assertEquals(expected.toString(), drawn.toString());
    }

    /** The first framework method on the exception's stack, e.g. "Color.parseColor". */
    private static String androidFrame(Throwable e) {
        for (StackTraceElement frame : e.getStackTrace()) {
            // Only framework frames count; the test's and the adapter's own frames are skipped.
            // For example, android.graphics.Color with the method parseColor gives the last
            // segment "Color", then ".parseColor".
            if (frame.getClassName().startsWith("android.")) {
                return frame.getClassName().substring(frame.getClassName().lastIndexOf('.') + 1) + "." + frame.getMethodName();
            }
        }
        // "?" when no frame on the stack is under android.
        return "?";
    }

    private static String visibleText(View view) {
        StringBuilder text = new StringBuilder();
        collect(view, text);
        return text.toString();
    }

    private static void collect(View view, StringBuilder text) {
        // A view that is not VISIBLE is skipped along with its whole subtree, so texts inside a
        // gone layout never count.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out, so an empty TextView adds no stray "|".
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // The separator goes only between texts: a title A followed by a body B gives "A|B".
            text.append(text.length() > 0 ? "|" : "").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            // Children are walked in index order, depth first, which gives the texts in layout
            // order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}
