/*
 * Formats chart axis values as amounts with digit grouping and exactly two decimals, for example
 * 1234.5 as "1,234.50"; the separators follow the default locale.
 */
package com.telvovan.zalbelor.utils;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.text.DecimalFormat;

/**
 * 图表借钱的轴格式
 */
public class MoneyAxisFormatter implements IAxisValueFormatter{

  private DecimalFormat decimalFormat;

  public MoneyAxisFormatter(){
    decimalFormat = new DecimalFormat("###,###,##0.00");
  }

  @Override
  public String getFormattedValue(float v, AxisBase axis) {
    return decimalFormat.format(v);
  }
}
