/*
 * Holds one attendance row as four strings (a date, a value kept in userCode, a day start and a
 * day end) with a getter and setter for each field. It implements Serializable, and every field is
 * a String, so the whole object can be serialized.
 */
package net.fenvomex.sainikkrepl.screen;

import java.io.Serializable;

 class Attendance implements Serializable
{

    private String date;
    private String userCode;
    private String DayStart;
    private String DayEnd;


    /**
     * Arguments are stored in the order date, userCode, DayStart, DayEnd; AttendanceReport fills
     * the second slot with the server's "hours" value.
     */
    public Attendance(String date, String userCode, String DayStart, String DayEnd)
    {
        this.date=date;
        this.userCode=userCode;
        this.DayStart=DayStart;
        this.DayEnd = DayEnd;
    }
    public String getDate() {
        return date;
    }
    public void setDate(String date) {
        this.date = date;
    }
    public String getuserCode() {
        return userCode;
    }
    public void setuserCode(String userCode) {
        this.userCode = userCode;
    }
    public String getDayStart() {
        return DayStart;
    }
    public void setDayStart(String DayStart) {
        this.DayStart = DayStart;
    }
    public String getDayEnd() {
        return DayEnd;
    }
    public void setDayEnd(String DayEnd) {
        this.DayEnd = DayEnd;
    }

}
