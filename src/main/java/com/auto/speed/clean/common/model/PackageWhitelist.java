/*
 * Builds a set of fixed package-name strings on each call to getPackages. The set mixes platform
 * system components, such as the contacts, messaging, NFC, telephony providers and system UI
 * packages, with many third-party apps, launchers, clocks, weather widgets and messengers. A
 * lookup is an exact string match, so a name is found only if it appears here character for
 * character, with the same case. HashSet keeps no order, so the order of the add calls does not
 * affect lookups, and adding the same exact string twice stores it once.
 */
package com.auto.speed.clean.common.model;

import java.util.HashSet;
import java.util.Set;

public class PackageWhitelist {
	
	public static Set<String> getPackages() {
		// Allocates a new set on every call, so a caller can change the returned set without
		// affecting later calls or other callers.
		Set<String> whitelistPackages = new HashSet<String>();
		whitelistPackages.add("cn.ledongli.ldl");
		whitelistPackages.add("co.vine.android");	
		whitelistPackages.add("com.adamrocker.android.input.simeji");
		whitelistPackages.add("com.alarmclock.xtreme");
		// Platform packages sit in the same flat set as third-party ones; the set keeps no
		// grouping or category for each entry.
		whitelistPackages.add("com.android.bluetooth");
		whitelistPackages.add("com.android.contacts");
		whitelistPackages.add("com.android.incallui");
		whitelistPackages.add("com.android.keyguard");
		whitelistPackages.add("com.android.mms");
		whitelistPackages.add("com.android.nfc");
		whitelistPackages.add("com.android.providers.applications");
		whitelistPackages.add("com.android.providers.contacts");
		whitelistPackages.add("com.android.providers.telephony");
		whitelistPackages.add("com.android.providers.userdictionary");
		whitelistPackages.add("com.android.systemui");
		whitelistPackages.add("com.apusapps.launcher");
		whitelistPackages.add("com.baidu.input_mi");
		whitelistPackages.add("com.bel.android.dspmanager");
		whitelistPackages.add("com.bumptech.bumpga");
		whitelistPackages.add("com.campmobile.launcher");
		whitelistPackages.add("com.celltick.lockscreen");
		whitelistPackages.add("com.celltick.lockscreen.theme.teXet_blue");
		whitelistPackages.add("com.celltick.lockscreen.theme.teXet_white");
		whitelistPackages.add("com.chainton.danke.reminder");
		whitelistPackages.add("com.clocktalent");
		whitelistPackages.add("com.dianxinos.clock");	
		whitelistPackages.add("com.discovercircle10");
		whitelistPackages.add("com.elinasoft.alarmclock");
		whitelistPackages.add("com.enflick.android.TextNow");
		whitelistPackages.add("com.facebook.katana");
		whitelistPackages.add("com.facebook.orca");
		whitelistPackages.add("com.gau.go.launcherex");
		whitelistPackages.add("com.gau.go.launcherex.gowidget.weatherwidget");
		whitelistPackages.add("com.gau.go.toucherpro");
		whitelistPackages.add("com.gau.go.touchhelperex");
		whitelistPackages.add("com.gau.go.weatherex.theme.gowidget.blacktransparentskin");
		whitelistPackages.add("com.getup.activity");
		whitelistPackages.add("com.glidetalk.glideapp");
		whitelistPackages.add("com.gogii.textplus");
		whitelistPackages.add("com.google.android.apps.googlevoice");
		whitelistPackages.add("com.google.android.apps.plus");
		whitelistPackages.add("com.google.android.backup");
		whitelistPackages.add("com.google.android.gms");
		whitelistPackages.add("com.google.android.gsf");
		whitelistPackages.add("com.google.android.gsf.login");
		whitelistPackages.add("com.google.android.inputmethod.pinyin");
		whitelistPackages.add("com.google.android.location");
		whitelistPackages.add("com.google.android.syncadapters.bookmarks");
		whitelistPackages.add("com.google.android.syncadapters.contacts");
		whitelistPackages.add("com.google.android.talk");
		whitelistPackages.add("com.google.process.gapps");
		whitelistPackages.add("com.groupme.android");
		whitelistPackages.add("com.handcent.nextsms");
		
		// Entries added here and below go into the same set as those above, and the blank lines in
		// the listing have no effect.
		whitelistPackages.add("com.handmark.tweetcaster");
		whitelistPackages.add("com.sampledev.clock");
		whitelistPackages.add("com.htc.Weather");
		whitelistPackages.add("com.htc.contacts");
		whitelistPackages.add("com.htc.provider.settings");
		whitelistPackages.add("com.huawei.android.totemweather");
		whitelistPackages.add("com.huawei.android.totemweather ");
		whitelistPackages.add("com.ijinshan.duba");
		whitelistPackages.add("com.jb.gosms");
		whitelistPackages.add("com.jbapps.contactpro");
		whitelistPackages.add("com.kakao.talk");
		whitelistPackages.add("com.keek");
		whitelistPackages.add("com.lewa.providers.mmsfavorite");
		whitelistPackages.add("com.lge.android.atservice");
		whitelistPackages.add("com.lge.clock");
		whitelistPackages.add("com.lge.drmservice");
		whitelistPackages.add("com.lge.keepscreenon");
		whitelistPackages.add("com.lge.mlt");
		whitelistPackages.add("com.lge.music");
		whitelistPackages.add("com.lge.sizechangable.email");
		whitelistPackages.add("com.lge.sizechangable.favoritecontacts");
		whitelistPackages.add("com.lge.sizechangable.memo");
		whitelistPackages.add("com.lge.sizechangable.weather");
		whitelistPackages.add("com.lge.systemservice");
		whitelistPackages.add("com.lge.task");
		whitelistPackages.add("com.lge.voicerecorder");
		whitelistPackages.add("com.lhs.speakclock");
		whitelistPackages.add("com.linkedin.android");

		whitelistPackages.add("com.littleinc.MessageMe");
		whitelistPackages.add("com.loudtalks");
		whitelistPackages.add("com.magicjack");
		whitelistPackages.add("com.maize.digitalClock");
		whitelistPackages.add("com.malangstudio.alarmmon");
		whitelistPackages.add("com.mediafriends.chime");
		whitelistPackages.add("com.milink.service");
		whitelistPackages.add("com.miui.backup");
		whitelistPackages.add("com.miui.cloudbackup");
		whitelistPackages.add("com.miui.providers.weather");
		whitelistPackages.add("com.miui.sdk");
		whitelistPackages.add("com.miui.voip");
		whitelistPackages.add("com.miui.yellowpage");
		whitelistPackages.add("com.moji.mjweather");
		whitelistPackages.add("com.moji.mjweather ");
		whitelistPackages.add("com.mrnumber.blocker");
		whitelistPackages.add("com.myyearbook.m");
		whitelistPackages.add("com.nextdev.alarm");
		whitelistPackages.add("com.nixpa.kik.video");
		
		// Returns the set itself rather than a read-only view. Each call refills it from scratch,
		// so a caller that checks many packages should call once and reuse the result.
		return whitelistPackages;
	}
	
}
