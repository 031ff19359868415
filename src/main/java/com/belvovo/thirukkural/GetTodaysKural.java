/*
 * Picks and remembers the kural of the day in the TodayKural preferences: a random chapter and
 * position are generated and stored, then read back on later visits until a notification launch
 * replaces them.
 */
package com.belvovo.thirukkural;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Objects;
import java.util.Random;

class GetTodaysKural {

    private SharedPreferences sharedPreferences;

    Favourites get(Context context, boolean fromNotification) {
        sharedPreferences = context.getSharedPreferences("TodayKural", Context.MODE_PRIVATE);
        // A new pick is made on every notification launch and whenever no chapter has been stored
        // yet.
        if (fromNotification || Objects.requireNonNull(sharedPreferences.getString("chapter", "")).equals("")) {
            return generate(context);
        } else {

            Favourites obj = new Favourites();
            obj.setChapter(sharedPreferences.getString("chapter", "\u0b95\u0b9f\u0bb5\u0bc1\u0bb3\u0bcd\u0bb5\u0bbe\u0bb4\u0bcd\u0ba4\u0bcd\u0ba4\u0bc1"));
            obj.setOffset(sharedPreferences.getInt("offset", 0));
            obj.setIndex(sharedPreferences.getInt("index", 0));
            return obj;
        }
    }

    private Favourites generate(Context context) {

        Favourites obj = new Favourites();
        String[] chapters = context.getResources().getStringArray(R.array.tamilTitle);
        // Chapter position runs 0 to length-1 and the offset is one more, e.g. position 4 gives
        // offset 5, meaning arrays kural_5 and meaning_5.
        int rand_int = randomNumber(chapters.length - 1);
        obj.setChapter(chapters[rand_int]);
        obj.setOffset(rand_int + 1);
        obj.setIndex(randomNumber(9));

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("chapter", obj.getChapter());
        editor.putInt("offset", obj.getOffset());
        editor.putInt("index", obj.getIndex());
        editor.apply();

        return obj;

    }

    /**
     * Returns 0 to limit inclusive, since nextInt excludes its bound.
     */
    private int randomNumber(int limit) {
        Random rand = new Random();
        return rand.nextInt(limit + 1);
    }
}
