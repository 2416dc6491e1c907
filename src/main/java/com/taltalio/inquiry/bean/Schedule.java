/*
 * Describes one bookable schedule slot: the date, a start and end time as HHmm strings, a status
 * and a number count, all kept as strings. Because it is Serializable, a whole slot can travel as
 * a Bundle or Intent extra.
 */
package com.taltalio.inquiry.bean;

import java.io.Serializable;

/**
 * 排班号源，resTimeIntervalStart/End 为 HHmm
 */
public class Schedule implements Serializable {
    private String id;
    private String resDate;
    /**
     * Times like "0830" and "1400" compare as strings in clock order only while both keep four
     * digits; "830" would sort after "1400".
     */
    private String resTimeIntervalStart;
    private String resTimeIntervalEnd;
    private String status;
    private String numberCount;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getResDate() {
        return resDate;
    }

    public void setResDate(String resDate) {
        this.resDate = resDate;
    }

    public String getResTimeIntervalStart() {
        return resTimeIntervalStart;
    }

    public void setResTimeIntervalStart(String resTimeIntervalStart) {
        this.resTimeIntervalStart = resTimeIntervalStart;
    }

    public String getResTimeIntervalEnd() {
        return resTimeIntervalEnd;
    }

    public void setResTimeIntervalEnd(String resTimeIntervalEnd) {
        this.resTimeIntervalEnd = resTimeIntervalEnd;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getNumberCount() {
        return numberCount;
    }

    public void setNumberCount(String numberCount) {
        this.numberCount = numberCount;
    }
}
