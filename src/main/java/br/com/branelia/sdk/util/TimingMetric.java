package br.com.branelia.sdk.util;

import android.os.SystemClock;

import androidx.annotation.NonNull;

import br.com.branelia.sdk.SmartCore;
import br.com.branelia.sdk.common.Logger;

/**
 * Measures how long a named step takes and logs it at verbose level under the given tag.
 */
public class TimingMetric {

    private final String name;
    private final String tag;
    private long start;

    public TimingMetric(@NonNull String name, @NonNull String tag) {
        this.name = name;
        this.tag = tag;
    }

    public void startMeasuring() {
        start = SystemClock.elapsedRealtime();
    }

    /**
     * Logs the milliseconds since startMeasuring. Nothing is logged before SmartCore exists.
     */
    public void stopMeasuring() {
        final long duration = SystemClock.elapsedRealtime() - start;
        final Logger logger = SmartCore.getLogger();
        if (logger != null) {
            logger.v(tag, name + " took " + duration + "ms");
        }
    }
}
