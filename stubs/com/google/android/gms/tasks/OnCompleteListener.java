/*
 * Stand-in for Google Play services' completion callback, called with the finished task.
 */
package com.google.android.gms.tasks;

public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}
