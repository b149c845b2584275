package com.auto.speed.clean.common;

import com.auto.speed.clean.without.apkclean.AppChangeReceiver;

/**
 * The install/uninstall prompt's receiver under the name AutoCleanLocalService registers it by.
 * The manifest's AppChangeReceiver may answer the same broadcast; AppCleanActivity is singleTop,
 * so the two starts still open one dialog.
 */
public class PackageReceiver extends AppChangeReceiver {
}
