// Stand-in for com.google.android.gms.ads.initialization.InitializationStatus: adapter states at start-up.
package com.google.android.gms.ads.initialization;

import java.util.Map;

public interface InitializationStatus {

    Map<String, AdapterStatus> getAdapterStatusMap();
}
