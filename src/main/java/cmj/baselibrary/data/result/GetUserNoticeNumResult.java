/*
 * Carries one contact string and three int counters, each behind a getter and setter that store
 * and return the value unchanged. Counters left unset read as 0 and contactus reads as null. The
 * class is Serializable, so it can be written as a unit with Java serialization.
 */
package cmj.baselibrary.data.result;

import java.io.Serializable;

public class GetUserNoticeNumResult implements Serializable {

    private String contactus;

    private int newaboutmycmt;

    private int newaboutmysupt;

    private int newnotify;

    public String getContactus() {
        return contactus;
    }

    public int getNewaboutmycmt() {
        return newaboutmycmt;
    }

    public int getNewaboutmysupt() {
        return newaboutmysupt;
    }

    public int getNewnotify() {
        return newnotify;
    }

    public void setContactus(String contactus) {
        this.contactus = contactus;
    }

    public void setNewaboutmycmt(int newaboutmycmt) {
        this.newaboutmycmt = newaboutmycmt;
    }

    public void setNewaboutmysupt(int newaboutmysupt) {
        this.newaboutmysupt = newaboutmysupt;
    }

    public void setNewnotify(int newnotify) {
        this.newnotify = newnotify;
    }
}
