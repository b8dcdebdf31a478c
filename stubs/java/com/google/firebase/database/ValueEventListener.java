package com.google.firebase.database;

/** Stand-in for Firebase's ValueEventListener: called on the main thread with a read's outcome. */
public interface ValueEventListener {
    void onDataChange(DataSnapshot dataSnapshot);

    void onCancelled(DatabaseError databaseError);
}
