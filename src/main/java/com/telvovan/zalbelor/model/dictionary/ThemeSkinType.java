/*
 * Maps a theme level number to an Android drawable resource and a display name for the app skin.
 * getEnumByLevel picks the constant by level, and callers read the drawable and the name from it.
 * The level itself has no getter and is used only inside the lookup.
 */
package com.telvovan.zalbelor.model.dictionary;

import com.telvovan.zalbelor.R;

/**
 * 主题皮肤等级对应资源文件类型枚举
 */
public enum ThemeSkinType {
    /**
     * ------------------------------------ 主题皮肤 ------------------------------------
     */
    THEME_LEVEL_0(0, R.drawable.ic_theme_level_0, "经典蓝"),
    THEME_LEVEL_1(1, R.drawable.ic_theme_level_1, "白银时代"),
    THEME_LEVEL_2(2, R.drawable.ic_theme_level_2, "典雅宝石"),
    THEME_LEVEL_3(3, R.drawable.ic_theme_level_3, "高贵黄金"),
    THEME_LEVEL_4(4, R.drawable.ic_theme_level_4, "荣耀铂金"),
    THEME_LEVEL_5(5, R.drawable.ic_theme_level_5, "尊贵钻石"),
    THEME_LEVEL_6(6, R.drawable.ic_theme_level_6, "至尊黑金"),
    THEME_LEVEL_7(7, R.drawable.ic_theme_level_7, "荣耀至尊");

    /**
     * Levels run from 0 to 7 and equal each constant's ordinal. The lookup compares this field,
     * though, so reordering the constants would not change which level maps to which skin.
     */
    private int themeLevel;
    private int themeResId;
    private String themeName;

    ThemeSkinType(int themeLevel, int themeResId, String themeName) {
        this.themeLevel = themeLevel;
        this.themeResId = themeResId;
        this.themeName = themeName;
    }

    /**
     * Levels outside 0 to 7, such as 8 or -1, fall back to THEME_LEVEL_0, so a caller always gets
     * a drawable to show.
     */
    public static ThemeSkinType getEnumByLevel(int level) {
        ThemeSkinType enumType;
        for (ThemeSkinType themeSkinType : ThemeSkinType.values()) {
            if (themeSkinType.themeLevel == level) {
                enumType = themeSkinType;
                return enumType;
            }
        }

        enumType = THEME_LEVEL_0;

        return enumType;
    }

    public String getThemeName() {
        return themeName;
    }

    public int getThemeResId() {
        return themeResId;
    }
}
