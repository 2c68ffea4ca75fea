package ahmet0032.duplicatefilecleanertg;

/**
 * One row of FileDetailsActivity: a label and its value.
 */
public class DetailItem {
    public String label;
    public String value;

    public DetailItem(String label, String value) {
        this.label = label;
        this.value = value;
    }
}
