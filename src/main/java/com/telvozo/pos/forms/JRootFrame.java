/*
 * Builds the application window and serves as its AppView and AppUserView: the constructor loads
 * the settings, stores the till token in AppLocal, connects to db.url, runs the schema script,
 * loads the configured user's name, and inserts an open caisse for the token when none exists.
 * getBean creates each bean once by reflection, initialises BeanFactoryApp beans with this frame
 * and caches the result by class name. main then fetches the closing screen bean, puts its
 * component in the window, shows it and activates it.
 */
package com.telvozo.pos.forms;

import com.telvozo.dao.DataLogicSales;
import com.telvozo.pos.util.LogToFile;

import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.swing.JFrame;

/**
 * Fenetre de l'application : lit telvozo.properties dans le repertoire de travail, ouvre la base,
 * ouvre une caisse pour ce jeton s'il n'y en a pas, puis montre la fermeture de caisse.
 * L'ecran de connexion ne fait pas partie de ce code : l'utilisateur nomme dans les reglages
 * (till.user) est pris comme connecte.
 */
public class JRootFrame extends JFrame implements AppView, AppUserView {

    private final Properties m_props = new Properties();
    private final Map<String, Object> m_beans = new HashMap<>();
    private final Connection m_con;
    private final AppUser m_user;

    public JRootFrame() throws Exception {
        try (Reader in = Files.newBufferedReader(Paths.get("telvozo.properties"))) {
            m_props.load(in);
        }
        // Must be set before getBean below, because DataLogicSales reads it to find this till's
        // caisse.
        AppLocal.token = m_props.getProperty("till.token");
        m_con = DriverManager.getConnection(m_props.getProperty("db.url"));
        // cree les tables manquantes
        m_con.createStatement().execute("RUNSCRIPT FROM 'classpath:/com/telvozo/pos/scripts/telvozo.sql'");

        String id = m_props.getProperty("till.user");
        try (PreparedStatement st = m_con.prepareStatement("SELECT NAME FROM PEOPLE WHERE ID = ?")) {
            st.setString(1, id);
            ResultSet rs = st.executeQuery();
            // If till.user has no PEOPLE row, next returns false and getString throws an
            // SQLException, so the constructor fails.
            rs.next();
            m_user = new AppUser(id, rs.getString(1));
        }
        DataLogicSales dlSales = (DataLogicSales) getBean("com.telvozo.dao.DataLogicSales");
        // A new session starts now with a float of 0, opened by till.user; an existing open
        // session for the token is kept as it is.
        if (dlSales.getCaisse(AppLocal.token) == null) {
            try (PreparedStatement st = m_con.prepareStatement("INSERT INTO CAISSE (TOKEN, OUVERTE, DATEOPEN, USER_OPEN, FONDCAISSE)"
                    + " VALUES (?, TRUE, LOCALTIMESTAMP, ?, 0)")) {
                st.setString(1, AppLocal.token);
                st.setString(2, id);
                st.executeUpdate();
            }
        }
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        setSize(1024, 768);
        setLocationRelativeTo(null);
    }

    @Override
    public Object getBean(String className) throws BeanFactoryException {
        // A bean is cached only after init succeeds, so a failing init leaves nothing cached and
        // is tried again on the next call; what is cached is the bean's own getBean result.
        Object bean = m_beans.get(className);
        if (bean == null) {
            try {
                bean = Class.forName(className).getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new BeanFactoryException(e);
            }
            if (bean instanceof BeanFactoryApp) {
                ((BeanFactoryApp) bean).init(this);
                bean = ((BeanFactoryApp) bean).getBean();
            }
            m_beans.put(className, bean);
        }
        return bean;
    }

    @Override
    public Properties getProperties() {
        return m_props;
    }

    @Override
    public AppUserView getAppUserView() {
        return this;
    }

    @Override
    public AppUser getUser() {
        return m_user;
    }

    @Override
    public Connection getConnection() {
        return m_con;
    }

    @Override
    public void closeAppView() {
        // The window goes first; a failure closing the connection is written to telvozo.log, not
        // thrown.
        dispose();
        try {
            m_con.close();
        } catch (SQLException ex) {
            LogToFile.log("sever", null, ex);
        }
    }

    public static void main(String[] args) throws Exception {
        JRootFrame root = new JRootFrame();
        JPanelView panel = (JPanelView) root.getBean("com.telvozo.pos.forms.JPanelFermeture");
        root.setTitle(panel.getTitle());
        root.add(panel.getComponent());
        root.setVisible(true);
        panel.activate();
    }
}
