package com.telvozo.pos.forms;

import com.telvozo.basic.BasicException;

/**
 * Erreur a la creation d'un bean par {@link AppView#getBean(String)}.
 */
public class BeanFactoryException extends BasicException {

    /**
     * This wraps the reflection error when a bean class cannot be instantiated.
     */
    public BeanFactoryException(Throwable cause) {
        super(cause);
    }
}
