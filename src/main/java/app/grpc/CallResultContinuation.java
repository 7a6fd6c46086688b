/*
 * Turns a finished task that holds a channel result into a new finished task. The result is used
 * with the stored request and the provider's channel options, and the outcome is wrapped with
 * Tasks.forResult.
 */
package app.grpc;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class CallResultContinuation implements Continuation {
    public final GrpcCallProvider provider;
    public final rpc.ChannelRequest request;

    public CallResultContinuation(GrpcCallProvider grpcCallProvider, rpc.ChannelRequest channelRequest) {
        this.provider = grpcCallProvider;
        this.request = channelRequest;
    }

    @Override // com.google.android.gms.tasks.Continuation
    public final Object then(Task task) {
        GrpcCallProvider grpcCallProvider = this.provider;
        // getResult rethrows a failed task's exception, so an upstream failure also fails this
        // continuation.
        transport.ResponseHolder responseHolder = (rpc.ChannelResult) task.getResult();
        return Tasks.forResult(responseHolder.call(this.request, grpcCallProvider.channelOptions));
    }
}
