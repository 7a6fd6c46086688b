/*
 * Adapts the app's AnalyticsApi to a zzee instance. Each interface method passes its arguments
 * unchanged to one delegate method and returns that method's result. The class adds no checks,
 * caching or state of its own, so behavior on null or invalid input is whatever the delegate does.
 */
package app.analytics;

import android.os.Bundle;

import com.google.android.gms.internal.measurement.zzee;

import app.measurement.AnalyticsApi;

import java.util.List;
import java.util.Map;

public final class AnalyticsProxy implements AnalyticsApi {
    /**
     * Set only by the constructor; every call goes through it, so a null delegate makes any method
     * throw a NullPointerException.
     */
    public final zzee delegate;

    public AnalyticsProxy(zzee zzee) {
        delegate = zzee;
    }

    /**
     * Both strings reach the delegate in the order received, and its raw List is returned as
     * given.
     */
    @Override
    public final List getConditionalUserProperties(String rawUserProperty, String str) {
        return delegate.zzp(rawUserProperty, str);
    }

    @Override
    public final Map getUserProperties(String rawUserProperty, String str, boolean z) {
        return delegate.zzq(rawUserProperty, str, z);
    }

    @Override
    public final void setConditionalUserProperties(Bundle bundle) {
        delegate.zzD(bundle);
    }

    @Override
    public final void logEvent(String origin, String name, Bundle rawEvent) {
        delegate.zzy(origin, name, rawEvent);
    }

    @Override
    public final void setUserProperty(String rawUserProperty, String rawValue, Bundle params) {
        delegate.zzv(rawUserProperty, rawValue, params);
    }

    @Override
    public final int getMaxUserProperties(String value) {
        return delegate.zza(value);
    }

    @Override
    public final long generateEventId() {
        return delegate.zzb();
    }

    @Override
    public final String getCurrentScreenName() {
        return delegate.zzl();
    }

    @Override
    public final String getCurrentScreenClass() {
        return delegate.zzm();
    }

    @Override
    public final String getGmpAppId() {
        return delegate.zzn();
    }

    @Override
    public final String getAppInstanceId() {
        return delegate.zzo();
    }

    @Override
    public final void setUserId(String id) {
        delegate.zzu(id);
    }

    @Override
    public final void setSessionTimeoutDuration(String param) {
        delegate.zzw(param);
    }
}
