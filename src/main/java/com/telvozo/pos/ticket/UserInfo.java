/*
 * Immutable id and display name of a person; the id matches PEOPLE.ID and the name is what
 * documents print.
 */
package com.telvozo.pos.ticket;

/**
 * Personne de la caisse.
 */
public class UserInfo {

    private final String id;
    private final String name;

    public UserInfo(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
