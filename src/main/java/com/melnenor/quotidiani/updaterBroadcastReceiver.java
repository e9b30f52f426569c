/*
 * Declares an empty class that has no fields, methods or behavior.
 */
package com.melnenor.quotidiani;

public class updaterBroadcastReceiver{};
