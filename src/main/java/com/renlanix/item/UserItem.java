/*
 * Holds the signed-in user's id, name, email and mobile number; LoginActivity and
 * ProfileEditActivity build it and store the server's phone value as mobile.
 */
package com.renlanix.item;

public class UserItem {

    private String id, name, email, mobile;

    public UserItem(String id, String name, String email, String mobile) {
        this.id = id;
        this.name = name;
        this.email = email;
        this.mobile = mobile;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getMobile() {
        return mobile;
    }
}
