package com.telvozo.pos.forms;

/**
 * Donne l'utilisateur connecte.
 */
public interface AppUserView {

    /**
     * JRootFrame answers with the user named by till.user, fixed for its life.
     */
    AppUser getUser();
}
