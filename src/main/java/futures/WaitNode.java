package futures;

/**
 * A thread waiting for a PendingFuture; Callback's setNext and setThread link it.
 */
public final class WaitNode {
}
