/*
 * Base class for every controller task: it turns the AsyncTask lifecycle into a single callback
 * outcome. onPreExecute asks the subclass whether to proceed and cancels the task if not.
 * doInBackground runs onTaskBackground and keeps any SmartException in a field. onPostExecute then
 * calls success or failure depending on that field, while onCancelled always calls failure.
 */
package br.com.branelia.sdk.controller;

import android.os.AsyncTask;

import br.com.branelia.sdk.SmartCore;
import br.com.branelia.sdk.common.SmartException;
import br.com.branelia.sdk.util.TimingMetric;

/**
 * Smart controller abstraction layer.
 *
 * @param <Params> AsyncTask params
 * @param <Progress> AsyncTask progress
 * @param <Result> AsyncTask result
 */
public abstract class SmartController<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

    private static final String CONTROLLER_TAG = SmartController.class.getSimpleName();
    private static final String CONTROLLER_TIMING_METRIC_TAG = CONTROLLER_TAG + "TM";

    private final SmartControllerCallback<Result> callback;
    /**
     * Written on the background thread and read in onPostExecute; AsyncTask makes writes made in
     * doInBackground visible there.
     */
    private SmartException exception;

    public SmartController(SmartControllerCallback<Result> callback) {
        this.callback = callback;
    }

    protected abstract boolean onTaskPreExecute();
    protected abstract Result onTaskBackground();
    protected abstract void onTaskPostExecute(Result result);
    protected abstract void onTaskCancelled(Result result);

    @Override
    protected Result doInBackground(Params... params) {
        final TimingMetric timingMetric = createAndStartTimingMetric("doInBackground");
        Result result = null;
        // A task that is already cancelled skips the work and returns null, which AsyncTask routes
        // to onCancelled instead of onPostExecute.
        if (!isCancelled()) {
            try {
                result = onTaskBackground();
            } catch (SmartException e) {
                exception = e;
                return null;
            }
        }
        timingMetric.stopMeasuring();
        return result;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        final TimingMetric timingMetric = createAndStartTimingMetric("onPreExecute");
        boolean proceed = false;
        try {
            proceed = onTaskPreExecute();
        } catch (Exception e) {
            SmartCore.getLogger().e(CONTROLLER_TAG, "Failure onPreExecute()", e);
        } finally {
            timingMetric.stopMeasuring();
            if (!proceed) {
                // proceed stays false when onTaskPreExecute throws, so an exception there also
                // cancels the task.
                cancel(true);
            }
        }
    }

    @Override
    protected void onPostExecute(Result result) {
        // The subclass hook runs before the callback, so it sees the result first.
        onTaskPostExecute(result);
        if (this.exception == null) {
            this.callback.success(result);
        } else {
            this.callback.failure(this.exception);
        }
    }

    @Override
    protected void onCancelled(Result result) {
        onTaskCancelled(result);
        // The same message is used for every cancellation, whatever its cause.
        SmartException smartException = new SmartException("Initialization was cancelled");
        this.callback.failure(smartException);
    }

    private TimingMetric createAndStartTimingMetric(final String metricName) {
        final TimingMetric timingMetric = new TimingMetric(metricName, CONTROLLER_TIMING_METRIC_TAG);
        timingMetric.startMeasuring();
        return timingMetric;
    }
}
