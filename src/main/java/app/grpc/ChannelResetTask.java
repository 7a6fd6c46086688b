/*
 * Runs when the provider's connectivity attempt timer elapses. It cancels and clears that timer on
 * the shared provider, then queues work carrying the stored channel result on the provider's
 * executor.
 */
package app.grpc;

public final class ChannelResetTask implements Runnable {
    public final GrpcCallProvider provider;
    public final rpc.ChannelResult config;

    public ChannelResetTask(GrpcCallProvider grpcCallProvider, rpc.ChannelResult channelResult) {
        this.provider = grpcCallProvider;
        this.config = channelResult;
    }

    @Override // java.lang.Runnable
    public final void run() {
        GrpcCallProvider grpcCallProvider = this.provider;
        com.google.firebase.storage.u_2.e(1, "GrpcCallProvider", "connectivityAttemptTimer elapsed. Resetting the channel.");
        // The timer may already be cleared; setting it to null after cancel lets later checks see
        // that no attempt is pending.
        if (grpcCallProvider.connectivityAttemptTimer != null) {
            com.google.firebase.storage.u_2.d("GrpcCallProvider", "Clearing the connectivityAttemptTimer");
            grpcCallProvider.connectivityAttemptTimer.cancel();
            grpcCallProvider.connectivityAttemptTimer = null;
        }
        grpcCallProvider.executor.execute(new androidx.window.layout.v_2(1, grpcCallProvider, this.config));
    }
}
