/*
 * Empty generic interface over a response type RespT, declaring no methods for implementers to
 * provide.
 */
package app.grpc;

public interface  ResponseCallback<RespT> {}
