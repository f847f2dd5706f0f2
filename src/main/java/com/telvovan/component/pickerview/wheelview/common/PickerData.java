/*
 * Describes a picker. It holds either independent columns or linked columns, plus header texts,
 * button colours and the values selected at start. The builder fixes the data source and the row
 * count; header and selection values are set afterwards on the built object. isConnect and
 * getPickerCols turn the stored data into the column count.
 */
package com.telvovan.component.pickerview.wheelview.common;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * What PickerDialogFragment shows: either independent columns (wheelDatasList) or linked columns
 * (connectWheelData), the header texts and colours, and the values selected at start.
 */
public class PickerData implements Serializable {

    /**
     * One inner list per independent column; used only when no linked data is set.
     */
    private List<List<WheelData>> wheelDatasList;
    private ConnectWheelData connectWheelData;
    private int pickerRows;
    private boolean loop;
    /** -1 keeps the layout's colour. */
    private int leftBtnColor = -1;
    private int rightBtnColor = -1;
    /** Empty keeps the layout's text. */
    private CharSequence leftStr;
    private CharSequence rightStr;
    private CharSequence titleStr;
    private List<String> selectedValues = new ArrayList<>();

    /**
     * Only the data and row count come from the builder. Colours, texts and selected values keep
     * their field defaults until their setters run.
     */
    private PickerData(Builder builder) {
        this.wheelDatasList = builder.wheelDatasList;
        this.connectWheelData = builder.connectWheelData;
        this.pickerRows = builder.pickerRows;
    }

    /**
     * Linked columns are used when connect data was given.
     */
    public boolean isConnect() {
        // Linked data takes priority: once it is set, wheelDatasList is ignored even if it is also
        // set.
        return connectWheelData != null;
    }

    /**
     * Linked data has its first column plus one column per map; otherwise one column per list.
     */
    public int getPickerCols() {
        // For example, linked data with two maps gives 1 + 2 = 3 columns, and a null map list
        // gives 1 column.
        if (isConnect()) {
            List<?> maps = connectWheelData.getWheelMapList();
            return 1 + (maps != null ? maps.size() : 0);
        }
        // Null data gives 0 columns instead of throwing.
        return wheelDatasList != null ? wheelDatasList.size() : 0;
    }

    public int getPickerRows() {
        return pickerRows;
    }

    public boolean isLoop() {
        return loop;
    }

    public List<List<WheelData>> getWheelDatasList() {
        return wheelDatasList;
    }

    public ConnectWheelData getConnectWheelData() {
        return connectWheelData;
    }

    public int getLeftBtnColor() {
        return leftBtnColor;
    }

    public void setLeftBtnColor(int leftBtnColor) {
        this.leftBtnColor = leftBtnColor;
    }

    public int getRightBtnColor() {
        return rightBtnColor;
    }

    public void setRightBtnColor(int rightBtnColor) {
        this.rightBtnColor = rightBtnColor;
    }

    public CharSequence getLeftStr() {
        return leftStr;
    }

    public CharSequence getRightStr() {
        return rightStr;
    }

    public CharSequence getTitleStr() {
        return titleStr;
    }

    public void setTitleStr(String titleStr) {
        this.titleStr = titleStr;
    }

    public List<String> getSelectedValues() {
        return selectedValues;
    }

    /**
     * The list is stored by reference, so later changes the caller makes to it show up here.
     */
    public void setSelectedValues(List<String> selectedValues) {
        this.selectedValues = selectedValues;
    }

    public static class Builder {
        private List<List<WheelData>> wheelDatasList;
        private ConnectWheelData connectWheelData;
        private int pickerRows;

        /**
         * Visible rows of each wheel; 0 or less keeps the wheel's default.
         */
        public Builder setPickerRows(int pickerRows) {
            this.pickerRows = pickerRows;
            return this;
        }

        public Builder setWheelDataList(List<List<WheelData>> wheelDatasList) {
            this.wheelDatasList = wheelDatasList;
            return this;
        }

        public Builder setConnectWheelData(ConnectWheelData connectWheelData) {
            this.connectWheelData = connectWheelData;
            return this;
        }

        /**
         * Each call creates a new PickerData from the builder's current values.
         */
        public PickerData build() {
            return new PickerData(this);
        }
    }
}
