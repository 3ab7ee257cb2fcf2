package com.telvozo.pos.forms;

import java.sql.Connection;
import java.util.Properties;

/**
 * L'application vue des ecrans : beans, reglages, utilisateur et base de donnees.
 */
public interface AppView {

    /**
     * Beans are named by their fully qualified class name, as in the calls of JRootFrame.
     */
    Object getBean(String className) throws BeanFactoryException;

    Properties getProperties();

    AppUserView getAppUserView();

    void closeAppView();

    Connection getConnection();
}
