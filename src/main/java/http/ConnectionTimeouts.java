package http;

import androidx.lifecycle.f0_2;

import lf.d_2;

@Deprecated
public final class ConnectionTimeouts {
    public static long getConnectionTimeout(d_2 params) {
        f0_2.t(params, "HTTP parameters");
        // The value is cast to Long, so anything else stored under this key throws
        // ClassCastException.
        Long timeout = (Long) params.d("http.conn-manager.timeout");
        if (timeout != null) {
            return timeout.longValue();
        }
        // No manager timeout set: fall back to the connection timeout
        return (long) params.b(0, "http.connection.timeout");
    }
}
