/*
 * Plain static fields shared by the whole process; they start as false and null and are lost when
 * the process ends.
 */
package com.zalbelor.skymonitoring.screen;

/**
 * Settings of the running session made on the monitoring config screen: whether mocking is on, and
 * the address confirmed for it.
 */
public class MonitorSettings {

    public static boolean enabled;

    public static String ip;
}
