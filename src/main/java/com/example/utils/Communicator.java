package com.example.utils;

/**
 * Implemented by the activity that hosts the album grid; told when albums have changed.
 */
public interface Communicator {
    /**
     * Called after albums change, so the host can reload them.
     */
    void event();
}
