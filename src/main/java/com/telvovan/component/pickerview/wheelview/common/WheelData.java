/*
 * A wheel entry pairing the text that is shown with the value that is reported. It is
 * Serializable, so it can travel inside PickerData.
 */
package com.telvovan.component.pickerview.wheelview.common;

import java.io.Serializable;

/**
 * One wheel entry: the label it shows and the value reported back. Entries are map keys of
 * ConnectWheelData by identity, so two entries with the same label stay apart.
 */
public class WheelData implements Serializable {

    private String label;
    private String value;

    /**
     * Both label and value may be null; nothing here checks them.
     */
    public WheelData(String label, String value) {
        this.label = label;
        this.value = value;
    }

    public String getLabel() {
        return label;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        // Returning the label means that views which display an entry through toString show its
        // label, not its value.
        return label;
    }
}
