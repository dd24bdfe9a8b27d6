/*
 * Maps a sex string plus height and weight to a clothing size label by checking fixed threshold
 * tiers in order.
 */
package com.pelvalia.meicun.infrastructure;

public class YifuSize {
    public String sex;
    public double height;
    public double weight;
    public YifuSize(String sex, double height, double weight) {
        this.sex = sex;
        this.height = height;
        this.weight = weight;
    }
    /**
     * A tier matches only when both limits hold; a man of height 172 and weight 65 fails L on
     * weight and gets XL, since 172 < 185 and 65 < 70.
     */
    public String GetSize() {
        String result = "";
        // sex must be non-null, since equals is called on it. Any value other than "男" uses the
        // second table, which runs from S up to 2XL.
        if (sex.equals("男")) {
            if (height < 170 && weight < 52.5) {
                result = "M";
            }
            else if (height < 175 && weight < 60) {
                result = "L";
            }
            else if (height < 185 && weight < 70) {
                result = "XL";
            }
            else if (height < 195 && weight < 75) {
                result = "2XL";
            }
            else {
                result = "3XL";
            }
        }
        else {
            if (height < 155 && weight < 50) {
                result = "S";
            }
            else if (height < 165 && weight < 57.5) {
                result = "M";
            }
            else if (height < 175 && weight < 65) {
                result = "L";
            }
            else if (height < 185 && weight < 70) {
                result = "XL";
            }
            else {
                result = "2XL";
            }
        }
        return result;
    }
}
