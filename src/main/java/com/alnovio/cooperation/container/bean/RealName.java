/*
 * Mutable holder for a player's id and duration plus real-name data: adult and verified flags as
 * text, age, age range, ID card and birthday. Values go in through setters and come out through
 * getters or toString, which joins them into one JSON-like line. Nothing is checked or derived.
 */
package com.alnovio.cooperation.container.bean;

public class RealName {


    /**
     * playerId : abc123
     * playerduration : 2000
     */

    private String playerId;

    /**
     * A boxed Long, so an unknown duration stays null, whereas age is a primitive int that
     * defaults to 0.
     */
    private Long playerduration;

    /**
     * IsAdult : N
     * IsRealName : N
     * age : 10
     * ageRange : [3,5]
     * IDcard :
     * birthday :
     */

    private String IsAdult;
    private String IsRealName;
    private int age;
    /**
     * Held as raw text, not parsed into numbers.
     */
    private String ageRange;
    private String IDcard;
    private String birthday;

    /**
     * IsAdult and playerId are written without quotes, while the rest, age included, are wrapped
     * in single quotes. With IsAdult N and age 10, the output holds "IsAdult":N and "age":'10'.
     */
    @Override
    public String toString() {
        return "{" +
                "\"IsAdult\":" + IsAdult +
                ", \"IsRealName\":'" + IsRealName + '\'' +
                ", \"age\":'" + age + '\'' +
                ", \"ageRange\":'" + ageRange + '\'' +
                ", \"IDcard\":'" + IDcard + '\'' +
                ", \"playerId\":" + playerId +
                ", \"playerduration\":'" + playerduration + '\'' +
                ", \"birthday\":'" + birthday + '\'' +
                '}';
    }

    public String getPlayerId() {
        return playerId;
    }

    public void setPlayerId(String playerId) {
        this.playerId = playerId;
    }

    public Long getPlayerduration() {
        return playerduration;
    }

    public void setPlayerduration(Long playerduration) {
        this.playerduration = playerduration;
    }

    public String getIsAdult() {
        return IsAdult;
    }

    public void setIsAdult(String IsAdult) {
        this.IsAdult = IsAdult;
    }

    public String getIsRealName() {
        return IsRealName;
    }

    public void setIsRealName(String IsRealName) {
        this.IsRealName = IsRealName;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getAgeRange() {
        return ageRange;
    }

    public void setAgeRange(String ageRange) {
        this.ageRange = ageRange;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getIDcard() {
        return IDcard;
    }

    public void setIDcard(String IDcard) {
        this.IDcard = IDcard;
    }
}
