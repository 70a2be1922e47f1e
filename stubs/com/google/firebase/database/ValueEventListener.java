// Stand-in for the Realtime Database value listener: told the data at a place, now and (if kept) on each change.
package com.google.firebase.database;

public interface ValueEventListener {
    void onDataChange(DataSnapshot dataSnapshot);

    void onCancelled(DatabaseError databaseError);
}
