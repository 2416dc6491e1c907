/*
 * Round-trips IM custom attachment cards through CustomAttachParser. Each test either builds a
 * card, serialises it with toJson(false) and parses the JSON back, or parses a hand-written
 * envelope, then checks that the fields survive. The envelope the tests rely on has a top-level
 * type code, an optional orderNo, and a body object whose fields fill the card. A type code that
 * matches no card makes parse return null.
 */
package com.taltalio.inquiry.ImMessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.taltalio.inquiry.ImMessage.attachment.AdmittedHospitalAttachment;
import com.taltalio.inquiry.ImMessage.attachment.DoctorEndAttachment;
import com.taltalio.inquiry.ImMessage.attachment.IMBeforeSurveyResultAttachment;
import com.taltalio.inquiry.ImMessage.attachment.KjcjyAttachment;
import com.taltalio.inquiry.ImMessage.attachment.StartInquaryAttachment;

import org.junit.Test;

import java.util.Arrays;

public class CustomAttachParserTest {

    @Test
    public void startInquiryCardSurvivesToJsonAndParse() {
        StartInquaryAttachment sent = new StartInquaryAttachment();
        sent.setTitle("问诊开始");
        sent.setPatientName("张三");
        sent.setSex("1");
        sent.setAge("30");
        sent.setSymptomDesc("头痛");
        sent.setImgurl(Arrays.asList("http://img/a.jpg", "http://img/b.jpg"));

        // parse returns a general attachment, so the cast is part of the check: if the JSON
        // carried another card's type code, this line would fail with ClassCastException before
        // any field is compared.
        StartInquaryAttachment got = (StartInquaryAttachment) new CustomAttachParser().parse(sent.toJson(false));

        // The test never calls a type setter, so the type must come from the card's own code,
        // which toJson writes and the parser reads back.
        assertEquals(CustomAttachmentType.IM_START_INQUARY, got.getType());
        assertEquals("问诊开始", got.getTitle());
        assertEquals("张三", got.getPatientName());
        assertEquals("1", got.getSex());
        assertEquals("30", got.getAge());
        assertEquals("头痛", got.getSymptomDesc());
        // List equality also compares order, so the image URLs must come back in the order they
        // were set.
        assertEquals(Arrays.asList("http://img/a.jpg", "http://img/b.jpg"), got.getImgurl());

        // the survey result card keeps its own type through the round trip (not the survey card's)
        Object result = new CustomAttachParser().parse(new IMBeforeSurveyResultAttachment().toJson(false));
        // Comparing classes exactly, rather than with instanceof, also rejects a parse into a
        // related card class.
        assertEquals(IMBeforeSurveyResultAttachment.class, result.getClass());
    }

    /** The admission card's patient fields and the test-order card's record ids survive toJson and parse. */
    @Test
    public void admissionAndTestOrderCardsSurviveToJsonAndParse() {
        CustomAttachParser parser = new CustomAttachParser();
        // This card nests its patient fields under body.content rather than directly in body. The
        // hand-written JSON is parsed first and its result is then round-tripped, so a field
        // dropped by either toJson or parse fails the asserts.
        AdmittedHospitalAttachment admitted = (AdmittedHospitalAttachment) parser.parse(
                "{\"type\":303002,\"body\":{\"title\":\"入院\",\"cardType\":\"1\",\"content\":{\"admissionDiag\":\"肺炎\","
                        + "\"patientName\":\"周八\",\"patientAge\":\"60\",\"patientSex\":\"2\"}}}");
        AdmittedHospitalAttachment again = (AdmittedHospitalAttachment) parser.parse(admitted.toJson(false));
        assertEquals("肺炎", again.getAdmissionDiag());
        assertEquals("周八", again.getPatientName());
        assertEquals("60", again.getPatientAge());
        // Sex travels as a code: the patientSex value "2" has to come out of getPersonSexTxt as
        // the text asserted here, so changing that mapping breaks this line.
        assertEquals("女", again.getPersonSexTxt());

        KjcjyAttachment sent = new KjcjyAttachment();
        sent.setTitle("检验单");
        sent.setInspectionRecordIds("R1,R2");
        KjcjyAttachment got = (KjcjyAttachment) parser.parse(sent.toJson(false));
        assertEquals("检验单", got.getTitle());
        assertEquals("R1,R2", got.getInspectionRecordIds());
    }

    @Test
    public void envelopeOrderNoReachesTheCardAndUnknownTypesGiveNull() {
        CustomAttachParser parser = new CustomAttachParser();
        // Here orderNo sits on the envelope beside type, not inside body; the first assertion
        // shows that the parser copies it onto the card.
        DoctorEndAttachment end = (DoctorEndAttachment) parser.parse(
                "{\"type\":302003,\"orderNo\":\"NO1\",\"body\":{\"title\":\"结束\",\"text\":\"已结束\"}}");

        assertEquals("NO1", end.getOrderNo());
        assertEquals("结束", end.getTitle());
        assertEquals("已结束", end.getText());
        // Type 1 matches no card, so parse hands back null instead of a card or an exception.
        assertNull(parser.parse("{\"type\":1,\"orderNo\":\"NO1\",\"body\":{}}"));
    }
}
