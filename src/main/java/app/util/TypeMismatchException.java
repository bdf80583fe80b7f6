/*
 * A ClassCastException subtype that is created with a message only.
 */
package app.util;

public class TypeMismatchException extends ClassCastException {
    public TypeMismatchException(String message) {
        super(message);
    }
}
