package com.zalbelor.skymonitoring.model;

/**
 * The device properties of a monitoring report; the payload samples give it as an empty object
 * ("deviceProperty : {}").
 */
public class DevicePropertyBean {
}
