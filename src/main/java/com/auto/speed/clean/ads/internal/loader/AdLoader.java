/*
 * Turns the stored ad configuration for one placement position into a list of ad sources.
 * loadGgclList reads the entries by priority from the database and falls back to built-in defaults
 * when none are stored. loadAdSources then maps each entry to a source whose type, sub-type and
 * tag come from that entry.
 */
package com.auto.speed.clean.ads.internal.loader;

import com.auto.speed.clean.ads.external.defaults.DefaultGgclProvider;
import com.auto.speed.clean.ads.external.defaults.DefaultTagProvider;
import com.auto.speed.clean.ads.internal.c.adcore.AdSource;
import com.auto.speed.clean.ads.internal.db.GgclBean;
import com.auto.speed.clean.ads.internal.db.OrmDBHelper;
import com.auto.speed.clean.common.util.SizeFormatter;

import java.util.ArrayList;

public class AdLoader {
    private static AdSource toAdSource(GgclBean ggclBean) {
        AdSource source = new AdSource();
        source.setType(ggclBean.partner);
        source.setSubType(ggclBean.style);
        // The tag is looked up by position, style and partner, and an empty result falls back to
        // the default tag provider for that entry.
        String tag = OrmDBHelper.getHelper().getGgclDao().getTag(ggclBean.position, ggclBean.style, ggclBean.partner);
        if (SizeFormatter.isEmpty(tag)) {
            tag = DefaultTagProvider.getTag(ggclBean);
        }
        source.setId(tag);
        return source;
    }

    public static ArrayList<GgclBean> loadGgclList(int position) {
        ArrayList<GgclBean> ggclBeans = null;
        try {
            ggclBeans = OrmDBHelper.getHelper().getGgclDao().getGgclListByPriority(position);
            if (ggclBeans == null || ggclBeans.size() <= 0) {
                ggclBeans = DefaultGgclProvider.getGgclList(position);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, whether from the database read or the default provider, yields null
            // rather than an empty list.
            ggclBeans = null;
        }
        return ggclBeans;
    }

    public static ArrayList<AdSource> loadAdSources(int position) {
        ArrayList<GgclBean> ggclBeans = loadGgclList(position);
        // A null list is passed on to the caller as null, while a non-null empty list gives an
        // empty source list.
        if (ggclBeans == null) {
            return null;
        }
        ArrayList<AdSource> sources = new ArrayList<>();
        for (GgclBean ggcl : ggclBeans) {
            sources.add(toAdSource(ggcl));
        }
        return sources;
    }
}
