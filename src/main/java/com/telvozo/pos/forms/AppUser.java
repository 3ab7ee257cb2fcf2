/*
 * Signed-in user; getUserInfo returns this same object seen as its UserInfo base type.
 */
package com.telvozo.pos.forms;

import com.telvozo.pos.ticket.UserInfo;

/**
 * Utilisateur connecte a la caisse.
 */
public class AppUser extends UserInfo {

    public AppUser(String id, String name) {
        super(id, name);
    }

    public UserInfo getUserInfo() {
        return this;
    }
}
