/*
 * Groups a patient's String balances and session id, two UserCard references, nested UserBase,
 * UserIm and UserLogin objects, and two Object-typed slots into one bean, each set and read
 * through a matching accessor with no logic in between.
 */
package com.taltalio.inquiry.bean;

public class UserPatient {
    private String availableBalance;
    private String balance;
    private UserCard currentCard;
    /**
     * Typed as Object, like userCardLink, so the runtime type is whatever the deserializer or
     * caller stored; callers must check it before casting.
     */
    private Object family;
    /**
     * A primitive boolean, so it reads false when never set; the accessors isHasFamily and
     * setHasFamily give bean-based tools the property name hasFamily, while field-based tools see
     * isHasFamily.
     */
    private boolean isHasFamily;
    private String lstFamilySwitch;
    private UserCard mastertCard;
    private String sessionId;
    private UserBase user;
    private Object userCardLink;
    private UserIm userIm;
    private UserLogin userLogin;

    public String getAvailableBalance() {
        return availableBalance;
    }

    public String getBalance() {
        return balance;
    }

    public UserCard getCurrentCard() {
        return currentCard;
    }

    public Object getFamily() {
        return family;
    }

    public String getLstFamilySwitch() {
        return lstFamilySwitch;
    }

    public UserCard getMastertCard() {
        return mastertCard;
    }

    public String getSessionId() {
        return sessionId;
    }

    public UserBase getUser() {
        return user;
    }

    public Object getUserCardLink() {
        return userCardLink;
    }

    public UserIm getUserIm() {
        return userIm;
    }

    public UserLogin getUserLogin() {
        return userLogin;
    }

    public boolean isHasFamily() {
        return isHasFamily;
    }

    public void setAvailableBalance(String availableBalance) {
        this.availableBalance = availableBalance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setCurrentCard(UserCard currentCard) {
        this.currentCard = currentCard;
    }

    public void setFamily(Object family) {
        this.family = family;
    }

    public void setHasFamily(boolean hasFamily) {
        isHasFamily = hasFamily;
    }

    public void setLstFamilySwitch(String lstFamilySwitch) {
        this.lstFamilySwitch = lstFamilySwitch;
    }

    public void setMastertCard(UserCard mastertCard) {
        this.mastertCard = mastertCard;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setUser(UserBase user) {
        this.user = user;
    }

    public void setUserCardLink(Object userCardLink) {
        this.userCardLink = userCardLink;
    }

    public void setUserIm(UserIm userIm) {
        this.userIm = userIm;
    }

    public void setUserLogin(UserLogin userLogin) {
        this.userLogin = userLogin;
    }
}
