/*
 * Source-only marker annotation that has no members and is discarded at compile time.
 */
package com.telvovan.lib.tracker.model

@Retention(AnnotationRetention.SOURCE)
annotation class EventType
