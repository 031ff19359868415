/*
 * Plain holder for one kural's Tamil and English text and its Tamil and English meaning;
 * BriefActivity fills it from the two '$'-separated halves of resource strings and hands the list
 * to ViewPageAdapter.
 */
package com.belvovo.thirukkural;

class Chapters {

    private String kuralTamil;
    private String kuralEnglish;
    private String meaningTamil;
    private String meaningEnglish;

    Chapters() {

    }

    String getKuralTamil() {
        return kuralTamil;
    }

    String getKuralEnglish() {
        return kuralEnglish;
    }

    String getMeaningTamil() {
        return meaningTamil;
    }

    String getMeaningEnglish() {
        return meaningEnglish;
    }

    void setKuralTamil(String kuralTamil) {
        this.kuralTamil = kuralTamil;
    }

    void setKuralEnglish(String kuralEnglish) {
        this.kuralEnglish = kuralEnglish;
    }

    void setMeaningTamil(String meaningTamil) {
        this.meaningTamil = meaningTamil;
    }

    void setMeaningEnglish(String meaningEnglish) {
        this.meaningEnglish = meaningEnglish;
    }
}
