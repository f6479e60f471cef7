/*
 * Runs one of three locale jobs, chosen by mode. Mode 0 only schedules a mode-1 task on a new
 * single-thread executor. Mode 1 loads locale data through LocaleTables with a logging callback
 * and the shared result handler. Any other mode, on SDK 33 and above, copies the app's stored
 * locales into the system locale service once, then marks LocaleRegistry as initialized. That
 * once-only behavior depends on the enabled state of the AppLocalesMetadataHolderService
 * component, which the default branch sets at its end.
 */
package app.loader;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.LocaleList;

import app.app.ContextOwner;
import app.base.LocaleApi33;
import app.base.LocaleFormat;
import app.base.LocaleRegistry;
import app.handler.ResultHandler;
import app.locale.AppLocaleHelper;
import app.locale.LocaleListCompat;
import app.locale.LocaleListWrapper;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class LocaleSyncTask implements Runnable {
    public final int mode;
    public final Context context;

    public LocaleSyncTask(Context context, int mode) {
        this.mode = mode;
        this.context = context;
    }

    @Override
    public void run() {
        switch(this.mode) {
            case 0:
                // The pool has a core size of 0, at most one thread and zero keep-alive. The
                // queued task still gets a worker, and that worker does not stay alive once the
                // queue is empty.
                Executor executor = new ThreadPoolExecutor(0, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue());
                LocaleSyncTask task = new LocaleSyncTask(this.context, 1);
                executor.execute(task);
                break;
            case 1:
                LoggingCallback msgCallback = new LoggingCallback();
                ResultHandler resultHandler = LocaleTables.resultHandler;
                LocaleTables.loadLocale(this.context, msgCallback, resultHandler, false);
                break;
            default:
                int sdkVersion = Build.VERSION.SDK_INT;
                if(sdkVersion >= 33) {
                    ComponentName hostServiceName = new ComponentName(this.context, "androidx.appcompat.app.AppLocalesMetadataHolderService");
                    PackageManager pm = this.context.getPackageManager();
                    // Any state other than explicitly enabled, including the default state, counts
                    // as not yet synced.
                    if(pm.getComponentEnabledSetting(hostServiceName) != PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
                        LocaleListCompat hostLocales;
lookup:                 if(sdkVersion >= 33) {
                            // take the locale service of the first live registered instance that has a context
                            for (Iterator iterator = LocaleRegistry.instances.iterator(); iterator.hasNext(); ) {
                                LocaleRegistry matchingActivity = (LocaleRegistry)((WeakReference)iterator.next()).get();
                                if(matchingActivity != null) {
                                    Context ctx = ((ContextOwner)matchingActivity).context;
                                    if(ctx != null) {
                                        Object hostLocaleManager = ctx.getSystemService(Context.LOCALE_SERVICE);
                                        if(hostLocaleManager != null) {
                                            android.os.LocaleList hostLocaleList = LocaleApi33.getLocales(hostLocaleManager);
                                            LocaleListWrapper wrapper = new LocaleListWrapper(hostLocaleList);
                                            hostLocales = new LocaleListCompat(wrapper);
                                            break lookup;
                                        }
                                        // If the first instance with a context has no locale
                                        // service, the search stops here instead of trying later
                                        // instances, and hostLocales becomes EMPTY.
                                        break;
                                    }
                                }
                            }
                            hostLocales = LocaleListCompat.EMPTY;
                        }
                        else {
                            hostLocales = LocaleRegistry.storedLocales;
                            if (hostLocales == null)
                                hostLocales = LocaleListCompat.EMPTY;
                        }
                        // The stored app locale string is written to the system only when the
                        // system reports no app locales, so this code never overwrites a choice
                        // the system already holds.
                        if (hostLocales.impl.isEmpty()) {
                            String appLocales = AppLocaleHelper.getStoredLocale(this.context);
                            Context context = this.context;
                            Object hostLocaleManager = context.getSystemService(Context.LOCALE_SERVICE);
                            if (hostLocaleManager != null) {
                                LocaleList localeList = LocaleFormat.toLocaleList(appLocales);
                                LocaleApi33.setLocales(hostLocaleManager, localeList);
                            }
                        }
                        // Enabling the component makes later runs skip this whole block.
                        // DONT_KILL_APP keeps the process running while the setting changes.
                        pm.setComponentEnabledSetting(hostServiceName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
                    }
                }
                // Set in the default mode on every SDK level, even when the sync block was
                // skipped.
                LocaleRegistry.initialized = true;
        }
    }
}
