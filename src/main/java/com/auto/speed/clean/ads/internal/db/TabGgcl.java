/*
 * ORMLite entity for tab_ggcl: a string primary key plus a tag and four integer columns. The
 * annotation makes ORMLite create DaoGgcl as its DAO. The FIELD_ constants are the column names
 * DaoGgcl uses in its queries, and the class copies to and from GgclBean field for field.
 */
package com.auto.speed.clean.ads.internal.db;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = TabGgcl.TABLE_NAME, daoClass = DaoGgcl.class)
public class TabGgcl extends OrmDto {

    private static final long serialVersionUID = 2618376469093458290L;

    protected static final String TABLE_NAME = "tab_ggcl";

    /**
     * Primary key, matched by createOrUpdate. GgclUtil builds it as position_partner_style, for
     * example "2_3_1".
     */
    public static final String FIELD_KEY = "field_key";
    @DatabaseField(columnName = FIELD_KEY, dataType = DataType.STRING, id = true)
    public String key;

    public static final String FIELD_TAG = "field_tag";
    @DatabaseField(columnName = FIELD_TAG, dataType = DataType.STRING)
    public String tag;

    public static final String FIELD_POSITION = "field_position";
    @DatabaseField(columnName = FIELD_POSITION, dataType = DataType.INTEGER)
    public int position;

    public static final String FIELD_STYLE = "field_style";
    @DatabaseField(columnName = FIELD_STYLE, dataType = DataType.INTEGER)
    public int style;

    public static final String FIELD_PARTNER = "field_partner";
    @DatabaseField(columnName = FIELD_PARTNER, dataType = DataType.INTEGER)
    public int partner;

    public static final String FIELD_PRIORITY = "field_priority";
    @DatabaseField(columnName = FIELD_PRIORITY, dataType = DataType.INTEGER)
    public int priority;

    /**
     * ORMLite needs this no-argument constructor to create objects when reading rows.
     */
    public TabGgcl() {
    }

    /**
     * A null bean gives a row with a null key and zero integers.
     */
    public TabGgcl(GgclBean bean) {
        this();

        if (bean != null) {
            key = bean.key;
            tag = bean.tag;

            position = bean.position;
            style = bean.style;

            partner = bean.partner;
            priority = bean.priority;
        }
    }
}
