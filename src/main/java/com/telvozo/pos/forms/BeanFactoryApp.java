package com.telvozo.pos.forms;

/**
 * Bean initialise par l'application avant d'etre rendu par {@code getBean()}.
 */
public interface BeanFactoryApp {

    /**
     * JRootFrame calls init once, then caches what getBean returns.
     */
    void init(AppView app) throws BeanFactoryException;

    Object getBean();
}
