/*
 * Reads the open till session and the ticket figures counted from its opening date, over the JDBC
 * connection taken from the application in init. Every read goes through list, which binds the
 * parameters with prepare, maps each row with a Row lambda and wraps any SQLException in
 * BasicException; first turns such a list into its first element or null. The no-argument variants
 * take the date from the open caisse of AppLocal.token, so they query it again on each call.
 * Payment and tax lines are counted through VENTES, which joins each line to its ticket and drops
 * cancelled tickets.
 */
package com.telvozo.dao;

import com.telvozo.basic.BasicException;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.forms.AppView;
import com.telvozo.pos.forms.BeanFactoryApp;
import com.telvozo.pos.ticket.CaisseInfo;
import com.telvozo.pos.ticket.MarqueNFC;
import com.telvozo.pos.ticket.PaymentLine;
import com.telvozo.pos.ticket.TaxeLine;
import com.telvozo.pos.ticket.UserCaisseInfo;
import com.telvozo.pos.ticket.UserInfo;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Ventes : la caisse ouverte et les chiffres des tickets depuis son ouverture.
 */
public class DataLogicSales implements BeanFactoryApp {

    // lignes des tickets non annules depuis une date
    private static final String VENTES = " x JOIN TICKETS t ON t.ID = x.TICKET WHERE t.DATENEW >= ? AND NOT t.ANNULE";

    /**
     * Set by init, which JRootFrame.getBean calls before handing out this bean; every query runs
     * on it.
     */
    private Connection con;
    private DataLogicItems dlItems;

    @Override
    public void init(AppView app) {
        con = app.getConnection();
    }

    @Override
    public Object getBean() {
        // Returns itself, so the factory caches and hands out this initialised instance.
        return this;
    }

    public void setDlItems(DataLogicItems dlItems) {
        this.dlItems = dlItems;
    }

    // la caisse ouverte pour ce jeton, null si aucune
    public CaisseInfo getCaisse(String token) throws BasicException {
        // c.OUVERTE keeps closed sessions out; if several rows match, first keeps the first one
        // the database returns.
        return first(list("SELECT c.ID, c.DATEOPEN, p.ID, p.NAME, c.FONDCAISSE FROM CAISSE c"
                + " JOIN PEOPLE p ON p.ID = c.USER_OPEN WHERE c.TOKEN = ? AND c.OUVERTE",
                rs -> new CaisseInfo(rs.getInt(1), rs.getTimestamp(2), new UserInfo(rs.getString(3), rs.getString(4)), rs.getDouble(5)),
                token));
    }

    // null quand la table est vide
    public MarqueNFC getMarqueNF() throws BasicException {
        return first(list("SELECT LIBELLE FROM MARQUENF", rs -> new MarqueNFC(rs.getString(1))));
    }

    /**
     * Example: tickets of 22, 60 and 12 after opening, plus a cancelled 500 and an older 1000,
     * give 94.
     */
    public double getCA() throws BasicException {
        return getCA(dateOpen(), false);
    }

    public double getCACanceled() throws BasicException {
        return getCA(dateOpen(), true);
    }

    // total des tickets depuis la date, annules ou non
    public double getCA(Date date, boolean annule) throws BasicException {
        // SUM over no rows still yields one row holding SQL NULL, which getDouble reads as 0, so
        // get(0) always finds a row and an empty period gives 0.
        return list("SELECT SUM(TOTAL) FROM TICKETS WHERE DATENEW >= ? AND ANNULE = ?", rs -> rs.getDouble(1), date, annule).get(0);
    }

    public Integer getNbOrder() throws BasicException {
        // COUNT(*) always returns exactly one row, so get(0) always finds it; an empty period
        // gives 0.
        return list("SELECT COUNT(*) FROM TICKETS WHERE DATENEW >= ? AND NOT ANNULE", rs -> rs.getInt(1), dateOpen()).get(0);
    }

    public List<UserCaisseInfo> getCAbyUser() throws BasicException {
        return getCAbyUser(dateOpen());
    }

    public List<UserCaisseInfo> getCAbyUser(Date date) throws BasicException {
        // Grouping by ID as well as NAME keeps two people with the same name apart; rows come
        // sorted by name.
        return list("SELECT p.NAME, SUM(t.TOTAL) FROM TICKETS t JOIN PEOPLE p ON p.ID = t.PERSON"
                + " WHERE t.DATENEW >= ? AND NOT t.ANNULE GROUP BY p.ID, p.NAME ORDER BY p.NAME",
                rs -> new UserCaisseInfo(rs.getString(1), rs.getDouble(2)), date);
    }

    public List<PaymentLine> loadPayment() throws BasicException {
        return loadPayment(dateOpen());
    }

    public List<PaymentLine> loadPayment(Date date) throws BasicException {
        // VENTES aliases PAYMENTS as x; one row per payment mode, e.g. cash lines of 22 and 12
        // become one line of 34.
        return list("SELECT x.PAYMENT, SUM(x.TOTAL) FROM PAYMENTS" + VENTES + " GROUP BY x.PAYMENT ORDER BY x.PAYMENT",
                rs -> new PaymentLine(rs.getString(1), rs.getDouble(2)), date);
    }

    public List<TaxeLine> getTaxeByDate() throws BasicException {
        return getTaxes(dateOpen(), "x.TAX", "NOT x.DIVERS");
    }

    public List<TaxeLine> getTaxeDiversByDate() throws BasicException {
        // The SQL || operator appends ' divers' to the rate name, so divers lines show apart, e.g.
        // 20% becomes '20% divers'.
        return getTaxes(dateOpen(), "x.TAX || ' divers'", "x.DIVERS");
    }

    // toutes les lignes, divers compris
    public List<TaxeLine> getTaxes(Date date) throws BasicException {
        // TRUE as the extra condition keeps divers lines too, summed under their plain rate: a 20%
        // line of 10 and a divers 20% line of 2 give 12.
        return getTaxes(date, "x.TAX", "TRUE");
    }

    private List<TaxeLine> getTaxes(Date date, String name, String lines) throws BasicException {
        // name and lines are pasted into the SQL text, so only SQL fragments from this class may
        // be passed; the date stays a bound parameter.
        return list("SELECT " + name + ", SUM(x.AMOUNT) FROM TAXLINES" + VENTES + " AND " + lines + " GROUP BY x.TAX ORDER BY x.TAX",
                rs -> new TaxeLine(rs.getString(1), rs.getDouble(2)), date);
    }

    // sans cloture : dateCloture, typeCloture et montantCloture ne sont pas enregistres
    public void closeCaisseWithoutCloture(CaisseInfo caisse, Date dateCloture, String typeCloture, Double montantCloture, String user) throws BasicException {
        // Writes the flag and close date held by caisse, so the caller sets setOuverte(false) and
        // setDateClose first; the row is found by its id.
        try (PreparedStatement st = prepare("UPDATE CAISSE SET OUVERTE = ?, DATECLOSE = ?, USER_CLOSE = ? WHERE ID = ?",
                caisse.isOuverte(), caisse.getDateClose(), user, caisse.getId())) {
            st.executeUpdate();
        } catch (SQLException e) {
            throw new BasicException(e);
        }
    }

    /**
     * Looks up the open caisse of this till on each call, so each figure is counted from the
     * opening date of the session open at that moment.
     */
    private Date dateOpen() throws BasicException {
        return getCaisse(AppLocal.token).getDateOpen();
    }

    /**
     * Maps the current row of a ResultSet to one value; it may throw SQLException, which list
     * wraps.
     */
    private interface Row<T> {

        T read(ResultSet rs) throws SQLException;
    }

    /**
     * Collects one mapped value per row, in result order; try-with-resources closes the statement
     * and the result set even when reading fails, and an empty result gives an empty list.
     */
    private <T> List<T> list(String sql, Row<T> row, Object... params) throws BasicException {
        try (PreparedStatement st = prepare(sql, params); ResultSet rs = st.executeQuery()) {
            List<T> l = new ArrayList<>();
            while (rs.next()) {
                l.add(row.read(rs));
            }
            return l;
        } catch (SQLException e) {
            throw new BasicException(e);
        }
    }

    private static <T> T first(List<T> l) {
        return l.isEmpty() ? null : l.get(0);
    }

    /**
     * Binds params in order to placeholders 1..n; a java.util.Date becomes a Timestamp with the
     * same milliseconds, since JDBC's standard mappings cover java.sql.Timestamp rather than
     * java.util.Date. The caller closes the statement.
     */
    private PreparedStatement prepare(String sql, Object... params) throws SQLException {
        PreparedStatement st = con.prepareStatement(sql);
        for (int i = 0; i < params.length; i++) {
            st.setObject(i + 1, params[i] instanceof Date ? new Timestamp(((Date) params[i]).getTime()) : params[i]);
        }
        return st;
    }
}
