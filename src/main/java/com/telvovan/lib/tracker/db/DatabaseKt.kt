/*
 * Gives any Context shorthand access to the shared EventDatabase instance.
 */
package com.telvovan.lib.tracker.db

import android.content.Context

val Context.eventDatabase get() = EventDatabase.getInstance(this)
