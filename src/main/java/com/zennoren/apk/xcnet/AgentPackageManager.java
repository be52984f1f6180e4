package com.zennoren.apk.xcnet;

import android.content.pm.PackageManager;

/**
 * Hands every call on to the application's own package manager; a package name asked for under the
 * name the SDKs are given ("com.zennoren.apk.xcnet") is looked up under the application's real one.
 */
@SuppressWarnings({"deprecation", "unchecked", "rawtypes"})
public class AgentPackageManager extends PackageManager {
    private static final String AGENT_NAME = "com.zennoren.apk.xcnet";
    private final PackageManager pm;
    private final String packageName;

    public AgentPackageManager(PackageManager pm, String packageName) {
        this.pm = pm;
        this.packageName = packageName;
    }

    private String name(String name) {
        return AGENT_NAME.equals(name) ? packageName : name;
    }

    @Override public android.content.pm.PackageInfo getPackageInfo(java.lang.String a0, int a1) throws android.content.pm.PackageManager.NameNotFoundException { return pm.getPackageInfo(name(a0), a1); }
    @Override public android.content.pm.PackageInfo getPackageInfo(android.content.pm.VersionedPackage a0, int a1) throws android.content.pm.PackageManager.NameNotFoundException { return pm.getPackageInfo(a0, a1); }
    @Override public android.content.pm.PackageInfo getPackageInfoAsUser(java.lang.String a0, int a1, int a2) throws android.content.pm.PackageManager.NameNotFoundException { return pm.getPackageInfoAsUser(name(a0), a1, a2); }
    @Override public java.lang.String[] currentToCanonicalPackageNames(java.lang.String[] a0) { return pm.currentToCanonicalPackageNames(a0); }
    @Override public java.lang.String[] canonicalToCurrentPackageNames(java.lang.String[] a0) { return pm.canonicalToCurrentPackageNames(a0); }
    @Override public android.content.Intent getLaunchIntentForPackage(java.lang.String a0) { return pm.getLaunchIntentForPackage(name(a0)); }
    @Override public android.content.Intent getLeanbackLaunchIntentForPackage(java.lang.String a0) { return pm.getLeanbackLaunchIntentForPackage(name(a0)); }
    @Override public android.content.Intent getCarLaunchIntentForPackage(java.lang.String a0) { return pm.getCarLaunchIntentForPackage(name(a0)); }
    @Override public int[] getPackageGids(java.lang.String a0) throws android.content.pm.PackageManager.NameNotFoundException { return pm.getPackageGids(name(a0)); }
    @Override public int[] getPackageGids(java.lang.String a0, int a1) throws android.content.pm.PackageManager.NameNotFoundException { return pm.getPackageGids(name(a0), a1); }
    @Override public int getPackageUid(java.lang.String a0, int a1) throws android.content.pm.PackageManager.NameNotFoundException { return pm.getPackageUid(name(a0), a1); }
    @Override public int getPackageUidAsUser(java.lang.String a0, int a1) throws android.content.pm.PackageManager.NameNotFoundException { return pm.getPackageUidAsUser(name(a0), a1); }
    @Override public int getPackageUidAsUser(java.lang.String a0, int a1, int a2) throws android.content.pm.PackageManager.NameNotFoundException { return pm.getPackageUidAsUser(name(a0), a1, a2); }
    @Override public android.content.pm.PermissionInfo getPermissionInfo(java.lang.String a0, int a1) throws android.content.pm.PackageManager.NameNotFoundException { return pm.getPermissionInfo(name(a0), a1); }
    @Override public java.util.List<android.content.pm.PermissionInfo> queryPermissionsByGroup(java.lang.String a0, int a1) throws android.content.pm.PackageManager.NameNotFoundException { return pm.queryPermissionsByGroup(a0, a1); }
    @Override public boolean arePermissionsIndividuallyControlled() { return pm.arePermissionsIndividuallyControlled(); }
    @Override public boolean isWirelessConsentModeEnabled() { return pm.isWirelessConsentModeEnabled(); }
    @Override public android.content.pm.PermissionGroupInfo getPermissionGroupInfo(java.lang.String a0, int a1) throws android.content.pm.PackageManager.NameNotFoundException { return pm.getPermissionGroupInfo(name(a0), a1); }
    @Override public java.util.List<android.content.pm.PermissionGroupInfo> getAllPermissionGroups(int a0) { return pm.getAllPermissionGroups(a0); }
    @Override public android.content.pm.ApplicationInfo getApplicationInfo(java.lang.String a0, int a1) throws android.content.pm.PackageManager.NameNotFoundException { return pm.getApplicationInfo(name(a0), a1); }
    @Override public android.content.pm.ApplicationInfo getApplicationInfoAsUser(java.lang.String a0, int a1, int a2) throws android.content.pm.PackageManager.NameNotFoundException { return pm.getApplicationInfoAsUser(name(a0), a1, a2); }
    @Override public android.content.pm.ActivityInfo getActivityInfo(android.content.ComponentName a0, int a1) throws android.content.pm.PackageManager.NameNotFoundException { return pm.getActivityInfo(a0, a1); }
    @Override public android.content.pm.ActivityInfo getReceiverInfo(android.content.ComponentName a0, int a1) throws android.content.pm.PackageManager.NameNotFoundException { return pm.getReceiverInfo(a0, a1); }
    @Override public android.content.pm.ServiceInfo getServiceInfo(android.content.ComponentName a0, int a1) throws android.content.pm.PackageManager.NameNotFoundException { return pm.getServiceInfo(a0, a1); }
    @Override public android.content.pm.ProviderInfo getProviderInfo(android.content.ComponentName a0, int a1) throws android.content.pm.PackageManager.NameNotFoundException { return pm.getProviderInfo(a0, a1); }
    @Override public java.util.List<android.content.pm.PackageInfo> getInstalledPackages(int a0) { return pm.getInstalledPackages(a0); }
    @Override public java.util.List<android.content.pm.PackageInfo> getPackagesHoldingPermissions(java.lang.String[] a0, int a1) { return pm.getPackagesHoldingPermissions(a0, a1); }
    @Override public java.util.List<android.content.pm.PackageInfo> getInstalledPackagesAsUser(int a0, int a1) { return pm.getInstalledPackagesAsUser(a0, a1); }
    @Override public int checkPermission(java.lang.String a0, java.lang.String a1) { return pm.checkPermission(a0, a1); }
    @Override public boolean isPermissionRevokedByPolicy(java.lang.String a0, java.lang.String a1) { return pm.isPermissionRevokedByPolicy(a0, a1); }
    @Override public boolean addPermission(android.content.pm.PermissionInfo a0) { return pm.addPermission(a0); }
    @Override public boolean addPermissionAsync(android.content.pm.PermissionInfo a0) { return pm.addPermissionAsync(a0); }
    @Override public void removePermission(java.lang.String a0) { pm.removePermission(a0); }
    @Override public void grantRuntimePermission(java.lang.String a0, java.lang.String a1, android.os.UserHandle a2) { pm.grantRuntimePermission(a0, a1, a2); }
    @Override public void revokeRuntimePermission(java.lang.String a0, java.lang.String a1, android.os.UserHandle a2) { pm.revokeRuntimePermission(a0, a1, a2); }
    @Override public int getPermissionFlags(java.lang.String a0, java.lang.String a1, android.os.UserHandle a2) { return pm.getPermissionFlags(name(a0), a1, a2); }
    @Override public void updatePermissionFlags(java.lang.String a0, java.lang.String a1, int a2, int a3, android.os.UserHandle a4) { pm.updatePermissionFlags(a0, a1, a2, a3, a4); }
    @Override public boolean shouldShowRequestPermissionRationale(java.lang.String a0) { return pm.shouldShowRequestPermissionRationale(a0); }
    @Override public int checkSignatures(java.lang.String a0, java.lang.String a1) { return pm.checkSignatures(a0, a1); }
    @Override public int checkSignatures(int a0, int a1) { return pm.checkSignatures(a0, a1); }
    @Override public java.lang.String[] getPackagesForUid(int a0) { return pm.getPackagesForUid(a0); }
    @Override public java.lang.String getNameForUid(int a0) { return pm.getNameForUid(a0); }
    @Override public java.lang.String[] getNamesForUids(int[] a0) { return pm.getNamesForUids(a0); }
    @Override public int getUidForSharedUser(java.lang.String a0) throws android.content.pm.PackageManager.NameNotFoundException { return pm.getUidForSharedUser(name(a0)); }
    @Override public java.util.List<android.content.pm.ApplicationInfo> getInstalledApplications(int a0) { return pm.getInstalledApplications(a0); }
    @Override public java.util.List<android.content.pm.ApplicationInfo> getInstalledApplicationsAsUser(int a0, int a1) { return pm.getInstalledApplicationsAsUser(a0, a1); }
    @Override public java.util.List<android.content.pm.InstantAppInfo> getInstantApps() { return pm.getInstantApps(); }
    @Override public android.graphics.drawable.Drawable getInstantAppIcon(java.lang.String a0) { return pm.getInstantAppIcon(name(a0)); }
    @Override public boolean isInstantApp() { return pm.isInstantApp(); }
    @Override public boolean isInstantApp(java.lang.String a0) { return pm.isInstantApp(a0); }
    @Override public int getInstantAppCookieMaxBytes() { return pm.getInstantAppCookieMaxBytes(); }
    @Override public int getInstantAppCookieMaxSize() { return pm.getInstantAppCookieMaxSize(); }
    @Override public byte[] getInstantAppCookie() { return pm.getInstantAppCookie(); }
    @Override public void clearInstantAppCookie() { pm.clearInstantAppCookie(); }
    @Override public void updateInstantAppCookie(byte[] a0) { pm.updateInstantAppCookie(a0); }
    @Override public boolean setInstantAppCookie(byte[] a0) { return pm.setInstantAppCookie(a0); }
    @Override public java.lang.String[] getSystemSharedLibraryNames() { return pm.getSystemSharedLibraryNames(); }
    @Override public java.util.List<android.content.pm.SharedLibraryInfo> getSharedLibraries(int a0) { return pm.getSharedLibraries(a0); }
    @Override public java.util.List<android.content.pm.SharedLibraryInfo> getSharedLibrariesAsUser(int a0, int a1) { return pm.getSharedLibrariesAsUser(a0, a1); }
    @Override public java.lang.String getServicesSystemSharedLibraryPackageName() { return pm.getServicesSystemSharedLibraryPackageName(); }
    @Override public java.lang.String getSharedSystemSharedLibraryPackageName() { return pm.getSharedSystemSharedLibraryPackageName(); }
    @Override public android.content.pm.ChangedPackages getChangedPackages(int a0) { return pm.getChangedPackages(a0); }
    @Override public android.content.pm.FeatureInfo[] getSystemAvailableFeatures() { return pm.getSystemAvailableFeatures(); }
    @Override public boolean hasSystemFeature(java.lang.String a0) { return pm.hasSystemFeature(a0); }
    @Override public boolean hasSystemFeature(java.lang.String a0, int a1) { return pm.hasSystemFeature(a0, a1); }
    @Override public android.content.pm.ResolveInfo resolveActivity(android.content.Intent a0, int a1) { return pm.resolveActivity(a0, a1); }
    @Override public android.content.pm.ResolveInfo resolveActivityAsUser(android.content.Intent a0, int a1, int a2) { return pm.resolveActivityAsUser(a0, a1, a2); }
    @Override public java.util.List<android.content.pm.ResolveInfo> queryIntentActivities(android.content.Intent a0, int a1) { return pm.queryIntentActivities(a0, a1); }
    @Override public java.util.List<android.content.pm.ResolveInfo> queryIntentActivitiesAsUser(android.content.Intent a0, int a1, int a2) { return pm.queryIntentActivitiesAsUser(a0, a1, a2); }
    @Override public java.util.List<android.content.pm.ResolveInfo> queryIntentActivityOptions(android.content.ComponentName a0, android.content.Intent[] a1, android.content.Intent a2, int a3) { return pm.queryIntentActivityOptions(a0, a1, a2, a3); }
    @Override public java.util.List<android.content.pm.ResolveInfo> queryBroadcastReceivers(android.content.Intent a0, int a1) { return pm.queryBroadcastReceivers(a0, a1); }
    @Override public java.util.List<android.content.pm.ResolveInfo> queryBroadcastReceiversAsUser(android.content.Intent a0, int a1, int a2) { return pm.queryBroadcastReceiversAsUser(a0, a1, a2); }
    @Override public android.content.pm.ResolveInfo resolveService(android.content.Intent a0, int a1) { return pm.resolveService(a0, a1); }
    @Override public android.content.pm.ResolveInfo resolveServiceAsUser(android.content.Intent a0, int a1, int a2) { return pm.resolveServiceAsUser(a0, a1, a2); }
    @Override public java.util.List<android.content.pm.ResolveInfo> queryIntentServices(android.content.Intent a0, int a1) { return pm.queryIntentServices(a0, a1); }
    @Override public java.util.List<android.content.pm.ResolveInfo> queryIntentServicesAsUser(android.content.Intent a0, int a1, int a2) { return pm.queryIntentServicesAsUser(a0, a1, a2); }
    @Override public java.util.List<android.content.pm.ResolveInfo> queryIntentContentProvidersAsUser(android.content.Intent a0, int a1, int a2) { return pm.queryIntentContentProvidersAsUser(a0, a1, a2); }
    @Override public java.util.List<android.content.pm.ResolveInfo> queryIntentContentProviders(android.content.Intent a0, int a1) { return pm.queryIntentContentProviders(a0, a1); }
    @Override public android.content.pm.ProviderInfo resolveContentProvider(java.lang.String a0, int a1) { return pm.resolveContentProvider(a0, a1); }
    @Override public android.content.pm.ProviderInfo resolveContentProviderAsUser(java.lang.String a0, int a1, int a2) { return pm.resolveContentProviderAsUser(a0, a1, a2); }
    @Override public java.util.List<android.content.pm.ProviderInfo> queryContentProviders(java.lang.String a0, int a1, int a2) { return pm.queryContentProviders(a0, a1, a2); }
    @Override public android.content.pm.InstrumentationInfo getInstrumentationInfo(android.content.ComponentName a0, int a1) throws android.content.pm.PackageManager.NameNotFoundException { return pm.getInstrumentationInfo(a0, a1); }
    @Override public java.util.List<android.content.pm.InstrumentationInfo> queryInstrumentation(java.lang.String a0, int a1) { return pm.queryInstrumentation(a0, a1); }
    @Override public android.graphics.drawable.Drawable getDrawable(java.lang.String a0, int a1, android.content.pm.ApplicationInfo a2) { return pm.getDrawable(name(a0), a1, a2); }
    @Override public android.graphics.drawable.Drawable getActivityIcon(android.content.ComponentName a0) throws android.content.pm.PackageManager.NameNotFoundException { return pm.getActivityIcon(a0); }
    @Override public android.graphics.drawable.Drawable getActivityIcon(android.content.Intent a0) throws android.content.pm.PackageManager.NameNotFoundException { return pm.getActivityIcon(a0); }
    @Override public android.graphics.drawable.Drawable getActivityBanner(android.content.ComponentName a0) throws android.content.pm.PackageManager.NameNotFoundException { return pm.getActivityBanner(a0); }
    @Override public android.graphics.drawable.Drawable getActivityBanner(android.content.Intent a0) throws android.content.pm.PackageManager.NameNotFoundException { return pm.getActivityBanner(a0); }
    @Override public android.graphics.drawable.Drawable getDefaultActivityIcon() { return pm.getDefaultActivityIcon(); }
    @Override public android.graphics.drawable.Drawable getApplicationIcon(android.content.pm.ApplicationInfo a0) { return pm.getApplicationIcon(a0); }
    @Override public android.graphics.drawable.Drawable getApplicationIcon(java.lang.String a0) throws android.content.pm.PackageManager.NameNotFoundException { return pm.getApplicationIcon(name(a0)); }
    @Override public android.graphics.drawable.Drawable getApplicationBanner(android.content.pm.ApplicationInfo a0) { return pm.getApplicationBanner(a0); }
    @Override public android.graphics.drawable.Drawable getApplicationBanner(java.lang.String a0) throws android.content.pm.PackageManager.NameNotFoundException { return pm.getApplicationBanner(name(a0)); }
    @Override public android.graphics.drawable.Drawable getActivityLogo(android.content.ComponentName a0) throws android.content.pm.PackageManager.NameNotFoundException { return pm.getActivityLogo(a0); }
    @Override public android.graphics.drawable.Drawable getActivityLogo(android.content.Intent a0) throws android.content.pm.PackageManager.NameNotFoundException { return pm.getActivityLogo(a0); }
    @Override public android.graphics.drawable.Drawable getApplicationLogo(android.content.pm.ApplicationInfo a0) { return pm.getApplicationLogo(a0); }
    @Override public android.graphics.drawable.Drawable getApplicationLogo(java.lang.String a0) throws android.content.pm.PackageManager.NameNotFoundException { return pm.getApplicationLogo(name(a0)); }
    @Override public android.graphics.drawable.Drawable getUserBadgedIcon(android.graphics.drawable.Drawable a0, android.os.UserHandle a1) { return pm.getUserBadgedIcon(a0, a1); }
    @Override public android.graphics.drawable.Drawable getUserBadgedDrawableForDensity(android.graphics.drawable.Drawable a0, android.os.UserHandle a1, android.graphics.Rect a2, int a3) { return pm.getUserBadgedDrawableForDensity(a0, a1, a2, a3); }
    @Override public android.graphics.drawable.Drawable getUserBadgeForDensity(android.os.UserHandle a0, int a1) { return pm.getUserBadgeForDensity(a0, a1); }
    @Override public android.graphics.drawable.Drawable getUserBadgeForDensityNoBackground(android.os.UserHandle a0, int a1) { return pm.getUserBadgeForDensityNoBackground(a0, a1); }
    @Override public java.lang.CharSequence getUserBadgedLabel(java.lang.CharSequence a0, android.os.UserHandle a1) { return pm.getUserBadgedLabel(a0, a1); }
    @Override public java.lang.CharSequence getText(java.lang.String a0, int a1, android.content.pm.ApplicationInfo a2) { return pm.getText(name(a0), a1, a2); }
    @Override public android.content.res.XmlResourceParser getXml(java.lang.String a0, int a1, android.content.pm.ApplicationInfo a2) { return pm.getXml(name(a0), a1, a2); }
    @Override public java.lang.CharSequence getApplicationLabel(android.content.pm.ApplicationInfo a0) { return pm.getApplicationLabel(a0); }
    @Override public android.content.res.Resources getResourcesForActivity(android.content.ComponentName a0) throws android.content.pm.PackageManager.NameNotFoundException { return pm.getResourcesForActivity(a0); }
    @Override public android.content.res.Resources getResourcesForApplication(android.content.pm.ApplicationInfo a0) throws android.content.pm.PackageManager.NameNotFoundException { return pm.getResourcesForApplication(a0); }
    @Override public android.content.res.Resources getResourcesForApplication(java.lang.String a0) throws android.content.pm.PackageManager.NameNotFoundException { return pm.getResourcesForApplication(name(a0)); }
    @Override public android.content.res.Resources getResourcesForApplicationAsUser(java.lang.String a0, int a1) throws android.content.pm.PackageManager.NameNotFoundException { return pm.getResourcesForApplicationAsUser(name(a0), a1); }
    @Override public int installExistingPackage(java.lang.String a0) throws android.content.pm.PackageManager.NameNotFoundException { return pm.installExistingPackage(name(a0)); }
    @Override public int installExistingPackage(java.lang.String a0, int a1) throws android.content.pm.PackageManager.NameNotFoundException { return pm.installExistingPackage(name(a0), a1); }
    @Override public int installExistingPackageAsUser(java.lang.String a0, int a1) throws android.content.pm.PackageManager.NameNotFoundException { return pm.installExistingPackageAsUser(name(a0), a1); }
    @Override public void verifyPendingInstall(int a0, int a1) { pm.verifyPendingInstall(a0, a1); }
    @Override public void extendVerificationTimeout(int a0, int a1, long a2) { pm.extendVerificationTimeout(a0, a1, a2); }
    @Override public void verifyIntentFilter(int a0, int a1, java.util.List<java.lang.String> a2) { pm.verifyIntentFilter(a0, a1, a2); }
    @Override public int getIntentVerificationStatusAsUser(java.lang.String a0, int a1) { return pm.getIntentVerificationStatusAsUser(name(a0), a1); }
    @Override public boolean updateIntentVerificationStatusAsUser(java.lang.String a0, int a1, int a2) { return pm.updateIntentVerificationStatusAsUser(a0, a1, a2); }
    @Override public java.util.List<android.content.pm.IntentFilterVerificationInfo> getIntentFilterVerifications(java.lang.String a0) { return pm.getIntentFilterVerifications(name(a0)); }
    @Override public java.util.List<android.content.IntentFilter> getAllIntentFilters(java.lang.String a0) { return pm.getAllIntentFilters(name(a0)); }
    @Override public java.lang.String getDefaultBrowserPackageNameAsUser(int a0) { return pm.getDefaultBrowserPackageNameAsUser(a0); }
    @Override public boolean setDefaultBrowserPackageNameAsUser(java.lang.String a0, int a1) { return pm.setDefaultBrowserPackageNameAsUser(name(a0), a1); }
    @Override public void setInstallerPackageName(java.lang.String a0, java.lang.String a1) { pm.setInstallerPackageName(name(a0), a1); }
    @Override public void setUpdateAvailable(java.lang.String a0, boolean a1) { pm.setUpdateAvailable(a0, a1); }
    @Override public void deletePackage(java.lang.String a0, android.content.pm.IPackageDeleteObserver a1, int a2) { pm.deletePackage(name(a0), a1, a2); }
    @Override public void deletePackageAsUser(java.lang.String a0, android.content.pm.IPackageDeleteObserver a1, int a2, int a3) { pm.deletePackageAsUser(name(a0), a1, a2, a3); }
    @Override public java.lang.String getInstallerPackageName(java.lang.String a0) { return pm.getInstallerPackageName(name(a0)); }
    @Override public void clearApplicationUserData(java.lang.String a0, android.content.pm.IPackageDataObserver a1) { pm.clearApplicationUserData(name(a0), a1); }
    @Override public void deleteApplicationCacheFiles(java.lang.String a0, android.content.pm.IPackageDataObserver a1) { pm.deleteApplicationCacheFiles(name(a0), a1); }
    @Override public void deleteApplicationCacheFilesAsUser(java.lang.String a0, int a1, android.content.pm.IPackageDataObserver a2) { pm.deleteApplicationCacheFilesAsUser(name(a0), a1, a2); }
    @Override public void freeStorageAndNotify(java.lang.String a0, long a1, android.content.pm.IPackageDataObserver a2) { pm.freeStorageAndNotify(a0, a1, a2); }
    @Override public void freeStorage(java.lang.String a0, long a1, android.content.IntentSender a2) { pm.freeStorage(a0, a1, a2); }
    @Override public void getPackageSizeInfoAsUser(java.lang.String a0, int a1, android.content.pm.IPackageStatsObserver a2) { pm.getPackageSizeInfoAsUser(name(a0), a1, a2); }
    @Override public void addPackageToPreferred(java.lang.String a0) { pm.addPackageToPreferred(name(a0)); }
    @Override public void removePackageFromPreferred(java.lang.String a0) { pm.removePackageFromPreferred(name(a0)); }
    @Override public java.util.List<android.content.pm.PackageInfo> getPreferredPackages(int a0) { return pm.getPreferredPackages(a0); }
    @Override public void addPreferredActivity(android.content.IntentFilter a0, int a1, android.content.ComponentName[] a2, android.content.ComponentName a3) { pm.addPreferredActivity(a0, a1, a2, a3); }
    @Override public void replacePreferredActivity(android.content.IntentFilter a0, int a1, android.content.ComponentName[] a2, android.content.ComponentName a3) { pm.replacePreferredActivity(a0, a1, a2, a3); }
    @Override public void clearPackagePreferredActivities(java.lang.String a0) { pm.clearPackagePreferredActivities(name(a0)); }
    @Override public int getPreferredActivities(java.util.List<android.content.IntentFilter> a0, java.util.List<android.content.ComponentName> a1, java.lang.String a2) { return pm.getPreferredActivities(a0, a1, a2); }
    @Override public android.content.ComponentName getHomeActivities(java.util.List<android.content.pm.ResolveInfo> a0) { return pm.getHomeActivities(a0); }
    @Override public void setComponentEnabledSetting(android.content.ComponentName a0, int a1, int a2) { pm.setComponentEnabledSetting(a0, a1, a2); }
    @Override public int getComponentEnabledSetting(android.content.ComponentName a0) { return pm.getComponentEnabledSetting(a0); }
    @Override public void setApplicationEnabledSetting(java.lang.String a0, int a1, int a2) { pm.setApplicationEnabledSetting(name(a0), a1, a2); }
    @Override public int getApplicationEnabledSetting(java.lang.String a0) { return pm.getApplicationEnabledSetting(name(a0)); }
    @Override public void flushPackageRestrictionsAsUser(int a0) { pm.flushPackageRestrictionsAsUser(a0); }
    @Override public boolean setApplicationHiddenSettingAsUser(java.lang.String a0, boolean a1, android.os.UserHandle a2) { return pm.setApplicationHiddenSettingAsUser(name(a0), a1, a2); }
    @Override public boolean getApplicationHiddenSettingAsUser(java.lang.String a0, android.os.UserHandle a1) { return pm.getApplicationHiddenSettingAsUser(name(a0), a1); }
    @Override public boolean isSafeMode() { return pm.isSafeMode(); }
    @Override public void addOnPermissionsChangeListener(android.content.pm.PackageManager.OnPermissionsChangedListener a0) { pm.addOnPermissionsChangeListener(a0); }
    @Override public void removeOnPermissionsChangeListener(android.content.pm.PackageManager.OnPermissionsChangedListener a0) { pm.removeOnPermissionsChangeListener(a0); }
    @Override public android.content.pm.KeySet getKeySetByAlias(java.lang.String a0, java.lang.String a1) { return pm.getKeySetByAlias(name(a0), a1); }
    @Override public android.content.pm.KeySet getSigningKeySet(java.lang.String a0) { return pm.getSigningKeySet(name(a0)); }
    @Override public boolean isSignedBy(java.lang.String a0, android.content.pm.KeySet a1) { return pm.isSignedBy(a0, a1); }
    @Override public boolean isSignedByExactly(java.lang.String a0, android.content.pm.KeySet a1) { return pm.isSignedByExactly(a0, a1); }
    @Override public boolean isPackageSuspendedForUser(java.lang.String a0, int a1) { return pm.isPackageSuspendedForUser(name(a0), a1); }
    @Override public void setApplicationCategoryHint(java.lang.String a0, int a1) { pm.setApplicationCategoryHint(name(a0), a1); }
    @Override public int getMoveStatus(int a0) { return pm.getMoveStatus(a0); }
    @Override public void registerMoveCallback(android.content.pm.PackageManager.MoveCallback a0, android.os.Handler a1) { pm.registerMoveCallback(a0, a1); }
    @Override public void unregisterMoveCallback(android.content.pm.PackageManager.MoveCallback a0) { pm.unregisterMoveCallback(a0); }
    @Override public int movePackage(java.lang.String a0, android.os.storage.VolumeInfo a1) { return pm.movePackage(name(a0), a1); }
    @Override public android.os.storage.VolumeInfo getPackageCurrentVolume(android.content.pm.ApplicationInfo a0) { return pm.getPackageCurrentVolume(a0); }
    @Override public java.util.List<android.os.storage.VolumeInfo> getPackageCandidateVolumes(android.content.pm.ApplicationInfo a0) { return pm.getPackageCandidateVolumes(a0); }
    @Override public int movePrimaryStorage(android.os.storage.VolumeInfo a0) { return pm.movePrimaryStorage(a0); }
    @Override public android.os.storage.VolumeInfo getPrimaryStorageCurrentVolume() { return pm.getPrimaryStorageCurrentVolume(); }
    @Override public java.util.List<android.os.storage.VolumeInfo> getPrimaryStorageCandidateVolumes() { return pm.getPrimaryStorageCandidateVolumes(); }
    @Override public android.content.pm.VerifierDeviceIdentity getVerifierDeviceIdentity() { return pm.getVerifierDeviceIdentity(); }
    @Override public boolean isUpgrade() { return pm.isUpgrade(); }
    @Override public android.content.pm.PackageInstaller getPackageInstaller() { return pm.getPackageInstaller(); }
    @Override public void addCrossProfileIntentFilter(android.content.IntentFilter a0, int a1, int a2, int a3) { pm.addCrossProfileIntentFilter(a0, a1, a2, a3); }
    @Override public void clearCrossProfileIntentFilters(int a0) { pm.clearCrossProfileIntentFilters(a0); }
    @Override public android.graphics.drawable.Drawable loadItemIcon(android.content.pm.PackageItemInfo a0, android.content.pm.ApplicationInfo a1) { return pm.loadItemIcon(a0, a1); }
    @Override public android.graphics.drawable.Drawable loadUnbadgedItemIcon(android.content.pm.PackageItemInfo a0, android.content.pm.ApplicationInfo a1) { return pm.loadUnbadgedItemIcon(a0, a1); }
    @Override public boolean isPackageAvailable(java.lang.String a0) { return pm.isPackageAvailable(name(a0)); }
    @Override public int getInstallReason(java.lang.String a0, android.os.UserHandle a1) { return pm.getInstallReason(name(a0), a1); }
    @Override public boolean canRequestPackageInstalls() { return pm.canRequestPackageInstalls(); }
    @Override public android.content.ComponentName getInstantAppResolverSettingsComponent() { return pm.getInstantAppResolverSettingsComponent(); }
    @Override public android.content.ComponentName getInstantAppInstallerComponent() { return pm.getInstantAppInstallerComponent(); }
    @Override public java.lang.String getInstantAppAndroidId(java.lang.String a0, android.os.UserHandle a1) { return pm.getInstantAppAndroidId(name(a0), a1); }
    @Override public void registerDexModule(java.lang.String a0, android.content.pm.PackageManager.DexModuleRegisterCallback a1) { pm.registerDexModule(a0, a1); }
}
