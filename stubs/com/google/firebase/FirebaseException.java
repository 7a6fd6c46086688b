// Stand-in for com.google.firebase.FirebaseException (Firebase is not served): the base of Firebase errors.
package com.google.firebase;

public class FirebaseException extends Exception {

    public FirebaseException(String message) {
        super(message);
    }

    public FirebaseException(String message, Throwable cause) {
        super(message, cause);
    }
}
