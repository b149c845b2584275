/*
 * ORMLite data-access object for the tab_ggcl table, whose rows are keyed by a string id. Callers
 * get it through OrmDBHelper.getGgclDao. They clear the table with delTabGgcl and add rows with
 * insert. They read rows back either as a priority-ordered list for one position or as a single
 * tag for a position, partner and style triple. Every method catches database errors, prints them
 * and returns a neutral result (0, an empty list or null) instead of throwing.
 */
package com.auto.speed.clean.ads.internal.db;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class DaoGgcl extends BaseDaoImpl<TabGgcl, String> {

    /**
     * ORMLite builds this DAO itself because TabGgcl names it as daoClass, and it looks these
     * constructors up by signature, so each one just passes its arguments through to BaseDaoImpl.
     */
    public DaoGgcl(ConnectionSource connectionSource, DatabaseTableConfig<TabGgcl> tableConfig)
            throws SQLException {
        super(connectionSource, tableConfig);
    }

    public DaoGgcl(ConnectionSource connectionSource, Class<TabGgcl> dataClass)
            throws SQLException {
        super(connectionSource, dataClass);
    }

    public DaoGgcl(Class<TabGgcl> dataClass) throws SQLException {
        super(dataClass);
    }

    /**
     * An unfiltered delete builder removes every row, and the count removed is returned. A caught
     * error also returns 0, so 0 does not tell an empty table from a failure.
     */
    public int delTabGgcl() {
        int res = 0;
        try {
            res = deleteBuilder().delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * Rows come back only for the given position, sorted by ascending priority, so stored
     * priorities 3, 1, 2 are returned as 1, 2, 3. Each row is copied into a GgclBean. The list is
     * empty when nothing matches or the query fails.
     */
    public ArrayList<GgclBean> getGgclListByPriority(int position) {
        ArrayList<GgclBean> list = new ArrayList<GgclBean>();
        try {
            QueryBuilder<TabGgcl, String> builder = queryBuilder();
            builder.orderBy(TabGgcl.FIELD_PRIORITY, true);
            builder.where().eq(TabGgcl.FIELD_POSITION, position);
            List<TabGgcl> lz = builder.query();
            for (TabGgcl ggcl : lz) {
                GgclBean bean = new GgclBean(ggcl);
                list.add(bean);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Returns the tag of the first row matching all three columns, or null when none match or the
     * query fails. GgclUtil builds the key from exactly these three values, so normally at most
     * one row can match.
     */
    public String getTag(int position, int style, int partner) {
        String res = null;
        try {
            QueryBuilder<TabGgcl, String> builder = queryBuilder();
            builder.where().eq(TabGgcl.FIELD_POSITION, position).and()
                    .eq(TabGgcl.FIELD_PARTNER, partner).and()
                    .eq(TabGgcl.FIELD_STYLE, style);
            List<TabGgcl> lz = builder.query();
            for (TabGgcl ggcl : lz) {
                GgclBean bean = new GgclBean(ggcl);
                res = bean.tag;
                break;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * createOrUpdate matches on the key column, so a bean whose key already exists replaces that
     * row instead of adding a second one. A null bean is ignored.
     */
    public void insert(GgclBean bean) {
        if (bean != null) {
            TabGgcl m = new TabGgcl(bean);
            try {
                createOrUpdate(m);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }
}
