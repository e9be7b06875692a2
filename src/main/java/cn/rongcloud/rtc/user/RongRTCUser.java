/*
 * Base for local and remote room users: it holds a user id and an extra string, and it has an
 * empty release hook that subclasses override.
 */
package cn.rongcloud.rtc.user;

public class RongRTCUser {
    private String userId;
    private String extra;


    public RongRTCUser(String userId, String extra){
        this.userId = userId;
        this.extra = extra;
    }

    protected void release(){
    }

    public String getExtra() {
        return extra;
    }

    public String getUserId() {
        return userId;
    }

    @Override
    public String toString() {
        return "RongRTCUser{" + "userId='" + userId + '\'' + '}';
    }
}
