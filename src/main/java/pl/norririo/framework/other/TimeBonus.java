/*
 * Gson-mapped holder for three integers read from the JSON keys min, max and score, with a
 * toString that prints all three.
 */
package pl.norririo.framework.other;

import com.google.gson.annotations.SerializedName;

public class TimeBonus {
    @SerializedName("min")
    public int min;
    @SerializedName("max")
    public int max;
    @SerializedName("score")
    public int score;

    @Override
    public String toString() {
        return "TimeBonus{" +
                "min=" + min +
                ", max=" + max +
                ", score=" + score +
                '}';
    }
}
