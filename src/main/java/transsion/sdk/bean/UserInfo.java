/*
 * Plain user profile holder: identity, demographic ints, portrait, login time and account type.
 */
package transsion.sdk.bean;

/**
 * ClassName:UserInfo
 */
public class UserInfo {
    public String name;
    public long uid;
    public int sex;
    public int age;
    /**
     * 头像
     */
    public String headPortrait;

    /**
     * 婚姻状况
     */
    public int marriage;
    public long lastLoginTime;
    public String accountType;


}
