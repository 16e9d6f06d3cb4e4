/*
 * Stand-in for androidx.room.EmptyResultSetException of androidx.room:room-rxjava2, which no registry
 * reachable here serves. The committed Room code (UserDao_Impl) throws it when a Single query finds no row.
 */
package androidx.room;

public class EmptyResultSetException extends RuntimeException {
    public EmptyResultSetException(String message) {
        super(message);
    }
}
