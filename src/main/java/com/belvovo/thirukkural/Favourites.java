/*
 * Plain mutable holder with package-private accessors; the tests get it back from
 * DatabaseHandler.GetFavourites and GetTodaysKural.get, with chapter, index and offset matching
 * the stored favourite or today's kural.
 */
package com.belvovo.thirukkural;

/**
 * The key of one kural: its chapter title, its 0-based index within the chapter and the 1-based
 * chapter offset used in the resource names kural_<offset> and meaning_<offset>.
 */
class Favourites {

    private String chapter;
    private int index;
    private int offset;

    String getChapter() {
        return chapter;
    }

    int getIndex() {
        return index;
    }

    int getOffset() {
        return offset;
    }

    void setChapter(String chapter) {
        this.chapter = chapter;
    }

    void setIndex(int index) {
        this.index = index;
    }

    void setOffset(int offset) {
        this.offset = offset;
    }
}
