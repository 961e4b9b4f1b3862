package futures;

/**
 * A listener in a PendingFuture's list.
 */
public final class ListenerNode {
}
