/*
 * Implements many unrelated callbacks in one type: reading stored transport records from a
 * database cursor, choosing a JSON reader, starting SDK features when they are enabled, detecting
 * the device form factor, supplying an uptime clock and applying a colour decoding curve. Only
 * readJson, onEnabledChanged and evaluate branch on the constructor's int; every other method
 * ignores it. Apart from that int the class keeps no state of its own; the feature starters act on
 * static flags and singletons of other classes.
 */
package app.sentry.curve;

import android.content.Context;
import android.database.Cursor;
import android.os.SystemClock;
import android.util.Base64;
import android.util.JsonReader;

import anr.AnrDetector;
import anr.AnrHandler;

import com.google.android.material.textfield.TextInputLayout;

import crashshield.CrashShield;

import encoding.PayloadEncoding;

import events.EventFeature;
import events.EventSettingsCallback;
import events.EventTask;

import info.VersionComponent;

import integrity.IntegrityChecker;

import io.sentry.android.core.SentryAndroidOptions;
import io.sentry.android.core.i0_2;
import io.sentry.r2;
import io.sentry.v1_2;
import io.sentry.z1_2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import monitoring.EventMonitor;

import persistence.EventStore;

import platform.FeatureRegistry;
import platform.SdkUtils;
import platform.SettingsLoader;

import priority.PriorityCodes;

import reports.ReportJsonReader;

import sdk.SdkConfig;
import sdk.UserSettings;

import tracking.TrackedEvent;
import tracking.Tracker;

import transport.TransportInfo;
import transport.TransportInfoValue;

// One class serving several callback interfaces; variant selects the behaviour where it differs.
public final class TaggedCallback implements DoubleTransform, FeatureRegistry.Callback, EventStore.Mapper, TextInputLayout.f_2, VersionComponent.Extractor, Tracker.Listener, ReportJsonReader.Parser, io.sentry.transport.d_2, v1_2.a_2, io.sentry.util.b_2.a_2 {
    /**
     * Values read by the code: 12 and 13 in readJson, 3 to 6 in onEnabledChanged, 0 in evaluate;
     * any other value falls into each switch's default branch.
     */
    public final int variant;

    public TaggedCallback(int i) {
        this.variant = i;
    }

    /**
     * The argument is cast to the hints type, so passing any other object throws
     * ClassCastException.
     */
    @Override
    public final void accept(Object obj) {
        ((io.sentry.hints.j_2) obj).c(true);
    }

    @Override
    public final Object apply(Object obj) {
        // Reads columns 1, 2 and 3 of each row; column 0 is never read.
        Cursor query = (Cursor) obj;
        PayloadEncoding encoding = EventStore.ENCODING;
        ArrayList arrayList = new ArrayList();
        // Iteration starts from the cursor's current position, so rows already passed are skipped;
        // an empty cursor yields an empty list.
        while (query.moveToNext()) {
            TransportInfoValue.Builder builder = TransportInfo.builder();
            builder.setName(query.getString(1));
            // The stored int code is turned back into a priority through PriorityCodes.fromCode.
            builder.setPriority(PriorityCodes.fromCode(query.getInt(2)));
            String string = query.getString(3);
            // A null column 3 gives null extras; otherwise the text is decoded with Base64 flags
            // 0, the default alphabet, and malformed text makes decode throw
            // IllegalArgumentException.
            builder.extras = string == null ? null : Base64.decode(string, 0);
            arrayList.add(builder.build());
        }
        return arrayList;
    }

    /**
     * Ignored events need no handling, so the body is empty.
     */
    @Override
    public final void onIgnored(TrackedEvent event) {
    }

    @Override
    public final Object readJson(JsonReader jsonReader) throws IOException {
        // Variant 12 reads a record, 13 an entry, and every other value, including 0, an item.
        switch (this.variant) {
            case 12:
                return ReportJsonReader.readRecord(jsonReader);
            case 13:
                return ReportJsonReader.readEntry(jsonReader);
            default:
                return ReportJsonReader.readItem(jsonReader);
        }
    }

    @Override
    public final void d(r2 options) {
        // The cast throws ClassCastException when the options are not the Android subtype.
        SentryAndroidOptions sentryAndroidOptions = (SentryAndroidOptions) options;
        z1_2 instance = i0_2.a;
    }

    @Override
    public final String deviceType(Context context) {
        // Checks run in a fixed order and the first matching feature wins, so a device reporting
        // both television and watch features is "tv"; a device with none of the four gets the
        // empty string.
        return context.getPackageManager().hasSystemFeature("android.hardware.type.television") ? "tv" : context.getPackageManager().hasSystemFeature("android.hardware.type.watch") ? "watch" : context.getPackageManager().hasSystemFeature("android.hardware.type.automotive") ? "auto" : context.getPackageManager().hasSystemFeature("android.hardware.type.embedded") ? "embedded" : "";
    }

    @Override
    public final void onEnabledChanged(boolean enabled) {
        switch (this.variant) {
            // Variant 3 registers a new settings callback and starts an asynchronous load; a
            // failure is passed to CrashShield instead of propagating, and disabling does nothing.
            case 3: {
                SdkConfig sdk = SdkConfig.INSTANCE;
                if (enabled) {
                    int marker = EventFeature.initMarker;
                    if (!CrashShield.isCrashing(EventFeature.class)) {
                        try {
                            EventSettingsCallback callback = new EventSettingsCallback();
                            SettingsLoader.callbacks.add(callback);
                            SettingsLoader.loadAsync();
                        } catch (Throwable e) {
                            CrashShield.handleThrowable(EventFeature.class, e);
                        }
                    }
                }
                return;
            }
            case 4:
                // Enabling sets the static flag; disabling leaves it as it was and only touches
                // the singleton.
                if (enabled) {
                    SdkConfig.featureFlag = true;
                } else {
                    SdkConfig sdk = SdkConfig.INSTANCE;
                }
                return;
            case 5:
                // Variant 5 submits EventTask(2) to the SDK executor; an Exception from execute is
                // swallowed, while other Throwables go to CrashShield.
                if (enabled) {
                    EventMonitor monitor = EventMonitor.INSTANCE;
                    if (!CrashShield.isCrashing(EventMonitor.class)) {
                        try {
                            try {
                                SdkConfig.getExecutor().execute(new EventTask(2));
                            } catch (Exception e) {
                                SdkUtils utils = SdkUtils.INSTANCE;
                                SdkConfig sdk = SdkConfig.INSTANCE;
                            }
                        } catch (Throwable e) {
                            CrashShield.handleThrowable(EventMonitor.class, e);
                        }
                    }
                }
                return;
            case 6:
                if (enabled) {
                    IntegrityChecker checker = IntegrityChecker.INSTANCE;
                    if (!CrashShield.isCrashing(IntegrityChecker.class)) {
                        try {
                            // The flag is set before initialize runs, so it stays true even when
                            // initialize throws.
                            IntegrityChecker.enabled = true;
                            IntegrityChecker.INSTANCE.initialize();
                        } catch (Throwable e) {
                            CrashShield.handleThrowable(IntegrityChecker.class, e);
                        }
                    }
                }
                return;
            default:
                if (enabled) {
                    AtomicBoolean handlerEnabled = AnrHandler.enabled;
                    Class<AnrHandler> handlerClass = AnrHandler.class;
                    // Locking the AnrHandler class makes the enabled check, report sending and
                    // scheduling one step for every caller that locks the same class.
                    synchronized (handlerClass) {
                        if (!CrashShield.isCrashing(handlerClass)) {
                            try {
                                // only the first enabling starts reporting and detection
                                if (!AnrHandler.enabled.getAndSet(true)) {
                                    SdkConfig sdk = SdkConfig.INSTANCE;
                                    // Stored reports are sent only when the user setting allows
                                    // reporting; detection is scheduled either way.
                                    if (UserSettings.isReportingEnabled()) {
                                        AnrHandler.sendReports();
                                    }
                                    int interval = AnrDetector.detectionInterval;
                                    if (!CrashShield.isCrashing(AnrDetector.class)) {
                                        try {
                                            // Detection runs with no initial delay and then every
                                            // 500 ms; a scheduling failure is handled here, so the
                                            // enabled flag stays true and later enable calls will
                                            // not retry.
                                            AnrDetector.scheduler.scheduleAtFixedRate(AnrDetector.detectionTask, 0L, 500, TimeUnit.MILLISECONDS);
                                        } catch (Throwable e) {
                                            CrashShield.handleThrowable(AnrDetector.class, e);
                                        }
                                    }
                                }
                            } catch (Throwable e) {
                                CrashShield.handleThrowable(handlerClass, e);
                            }
                        }
                    }
                }
                return;
        }
    }

    @Override
    public final long getCurrentTimeMillis() {
        int i = io.sentry.android.core.a_2.D;
        return SystemClock.uptimeMillis();
    }

    @Override
    public final double evaluate(double d) {
        switch (this.variant) {
            case 0:
                // sRGB-style decoding: linear segment below the threshold, power curve above
                double abs = d < 0.0d ? -d : d;
                // Worked example: -0.5 has magnitude 0.5, above 0.04045, so the power branch gives
                // about 0.214 and the sign makes it -0.214; 0.02 takes the linear branch and gives
                // about 0.00155. The sign is restored with copySign.
                return Math.copySign(abs >= 0.04045d ? Math.pow(0.9478672985781991d * abs + 0.05213270142180095d, 2.4d) : abs * 0.07739938080495357d, d);
            default:
                // Every other variant returns its input unchanged.
                return d;
        }
    }
}
