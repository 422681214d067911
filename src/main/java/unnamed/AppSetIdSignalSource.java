/*
 * Supplies an app-set-ID signal as an asynchronous AppSetIdInfo. When both enabling flags are on,
 * it starts from a task holding null, maps it through AppSetIdInfoMapper on the executor, and may
 * wrap it again with a millisecond value and the scheduler. Any exception is then turned into a
 * placeholder result; with either flag off, the placeholder is returned at once.
 */
package unnamed;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class AppSetIdSignalSource implements SignalSource {
  private final String appSetId;
  private final SignalContext fallback;
  private final SignalExecutor executor;
  private final ExceptionReporter appSetIdClient;
  private final ScheduledExecutorService scheduler;

  AppSetIdSignalSource(String appSetId, SignalContext fallback, ExceptionReporter appSetIdClient, ScheduledExecutorService scheduler, SignalExecutor executor) {
    this.appSetId = appSetId;
    this.fallback = fallback;
    this.appSetIdClient = appSetIdClient;
    this.scheduler = scheduler;
    this.executor = executor;
  }

  @Override
  public final int getSignalVersion() {
    return 43;
  }

  @Override
  public final AsyncResult getSignal() {
    // Both flags are read from FlagStore on every call, so a change applies to the next getSignal,
    // and either one being false skips all asynchronous work.
    if (((Boolean) FlagStore.getInstance().getValue(Flags.APP_SET_ID_SIGNAL_ENABLED)).booleanValue() && ((Boolean) FlagStore.getInstance().getValue(Flags.APP_SET_ID_GMSCORE_ENABLED)).booleanValue()) {
      AsyncResult future = com.google.android.gms.internal.ads.pe.n(TaskFutures.toFuture(TaskResults.forValue(null), null), AppSetIdInfoMapper.INSTANCE, executor);
      if (((Boolean) AppSetIdTimeoutFlags.ENABLED.getValue()).booleanValue()) {
        // Reached only when AppSetIdTimeoutFlags.ENABLED is true; TIMEOUT_MILLIS is read as a Long
        // and passed with TimeUnit.MILLISECONDS.
        future = com.google.android.gms.internal.ads.pe.o(future, ((Long) AppSetIdTimeoutFlags.TIMEOUT_MILLIS.getValue()).longValue(), TimeUnit.MILLISECONDS, scheduler);
      }
      // Any failure is reported and replaced by an empty result
      return com.google.android.gms.internal.ads.pe.e(future, Exception.class, (FallbackFunction<Exception, AppSetIdInfo>) exception -> {
        // This tag goes with each exception reported from this signal.
        appSetIdClient.report(exception, "AppSetIdInfoGmscoreSignal");
        // Placeholder with a null first value and -1, the same value returned when the flags are
        // off.
        return new AppSetIdInfo(null, -1);
      }, executor);
    }
    return com.google.android.gms.internal.ads.pe.h(new AppSetIdInfo(null, -1));
  }
}
