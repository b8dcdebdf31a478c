package com.b.a.a;

/** Stand-in for a setting of the unidentified ad SDK of com.b.a.e. */
public enum b {
    b
}
