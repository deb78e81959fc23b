/* STAND-IN for Firebase's DatabaseError (see FirebaseDatabase): the in-memory database never cancels a listener. */
package com.google.firebase.database;

public class DatabaseError {
}
