/*
 * Holds one language version's name, texts and images as final values; only checked can change
 * after construction, so a dialog can move its mark between entries by calling setChecked on them.
 */
package com.belvilio.Model;

/**
 * One language version of a title in the language dialog; checked marks the one shown.
 */
public class Language {
    private final String name;
    private boolean checked;
    private final String synopsys;
    private final String banner;
    private final String poster;
    private final String title;

    public Language(String name, boolean checked, String synopsys, String banner, String poster, String title) {
        this.name = name;
        this.checked = checked;
        this.synopsys = synopsys;
        this.banner = banner;
        this.poster = poster;
        this.title = title;
    }

    public String getName() {
        return name;
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * Sets this entry alone; keeping a single checked entry in a list means clearing the others as
     * well.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getTitle() {
        return title;
    }

    public String getSynopsys() {
        return synopsys;
    }

    public String getBanner() {
        return banner;
    }

    public String getPoster() {
        return poster;
    }
}
