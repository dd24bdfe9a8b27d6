/*
 * Body-measurement formulas for a fitness profile: BMI, a body-fat estimate, a BMI grade, ideal
 * and healthy weight ranges, fat-burning heart-rate bounds, basal metabolism and girth estimates
 * from height. Methods that validate use the Check* range tests and silently replace an
 * out-of-range weight, height or age with a default (60 kg, 160 cm, age 20; 200 cm for the
 * healthy-weight range) rather than rejecting it. Height is taken in centimetres and divided by
 * 100 before squaring. Results are rounded to one decimal through the private BigDecimal helpers,
 * or to whole numbers with Math.round or an int cast.
 */
package com.pelvalia.meicun.infrastructure;

import java.math.BigDecimal;

public final class Health {

    //计算皮下脂肪
    public static float BFR(float bmi, int age, boolean sex) {
        // A true sex flag subtracts 10.8 points; e.g. bmi 22 and age 30 give 1.2*22 + 0.23*30 -
        // 5.4 = 27.9, and 17.1 when the flag is true. No input here is range-checked.
        int sexFactor = sex ? 1 : 0;

        float v = (float) (1.2 * bmi + 0.23 * age - 5.4 - 10.8 * sexFactor);
        Logs.v("bfr " + v);
        // Rounded half-up to one decimal only after logging, so the log shows the unrounded value.
        v = round(v, 1);
        return v;
    }

    /**
     * 返回BMI
     *
     * @param weight bmi>0
     * @param height bmi>0
     * @return bmi
     */
    public static float Bmi(float weight, float height) {
        // Weights outside 30–200 and heights outside 50–250 become 60 and 160 instead of failing,
        // so a zero or missing input still yields a BMI of about 23.4.
        if (!CheckWeight(weight))
            weight = 60;

        if (!CheckHeight(height))
            height = 160;
        // Height in centimetres is converted to metres; e.g. 60 and 160 give 60 / 2.56 = 23.4375.
        float bmi = weight / ((height / 100) * (height / 100));
        // ROUND_DOWN truncates, so 23.4375 becomes 23.4 and a value such as 23.99 becomes 23.9;
        // the result never rounds up.
        return round(bmi, 1, BigDecimal.ROUND_DOWN);
    }

    //返回未取整的BMI
    public static float Bmi2(float weight, float height) {
        if (!CheckWeight(weight))
            weight = 60;

        if (!CheckHeight(height))
            height = 160;
        // Same defaults as Bmi but returns the full float, for callers that need more than one
        // decimal.
        return weight / ((height / 100) * (height / 100));
    }

    public static int getBestWeight(String sex, float height) {
        float weight;
        // equals is called on sex itself, so sex must not be null; any value other than "男" uses
        // the factor 19. Height is not checked here: e.g. 170 gives 22 * 2.89 = 63.58, returned as
        // 64.
        if (sex.equals("男"))
            weight = (float) (22 * ((height / 100) * (height / 100)));
        else
            weight = (float) (19 * ((height / 100) * (height / 100)));
        Logs.v("getBestWeight " + weight);
        return Math.round(weight);
    }

    /**
     * 判断肥胖程度
     *
     * @param weight bmi>0
     * @param height bmi>0
     * @return 肥胖等级
     */
    public static String FatLevel(float weight, float height) {
        // The grade comes from the truncated BMI, so a raw 23.99 is graded as 23.9 and stays below
        // the 24 boundary.
        float bmi = Bmi(weight, height);
        return FatLevel(bmi);
    }

    /**
     * Holds the lower and upper heart-rate bounds computed by Fat as whole numbers; the fields are
     * public and mutable.
     */
    public static class FatResult {
        public int small;
        public int big;

        public FatResult(int small, int big) {
            this.small = small;
            this.big = big;
        }
    }

    /**
     * 根据BMI判断肥胖等级
     *
     * @param bmi
     * @return
     */
    public static String FatLevel(float bmi) {
        // Half-open bands tested in rising order: below 18.5, 18.5 up to 24, 24 up to 28, and 28
        // or more; each boundary value falls into the higher band.
        if (bmi < 18.5) {
            return "轻体重";
        } else if (bmi < 24)
            return "健康体重";
        else if (bmi < 28)
            return "超重";
        else
            return "肥胖";
    }

    /**
     * 判断理论脂肪最大心率值和脂肪最大心率
     *
     * @param age
     * @return
     */
    public static FatResult Fat(int age) {
        // Ages outside 10–80 fall back to 20, which gives bounds of 112 and 140.
        if (!CheckAge(age))
            age = 20;
        int small, big;
        // The lower bound is 56 % of 220 minus age, truncated by the cast; past 40 each year adds
        // 0.3, e.g. age 50: 170*0.56 = 95.2 → 95, plus 3 → 98.
        small = (int) ((220 - age) * 0.56);
        if (age > 40) {
            small = (int) (small + ((age - 40) * 0.3));
        }
        // Integer arithmetic multiplies before dividing, so 170*7/10 is 119; past 40 each year
        // adds 0.25, e.g. age 50 gives 119 + 2.5 → 121 after the cast.
        big = (220 - age) * 7 / 10;
        if (age > 40) {
            big = (int) (big + ((age - 40) * 0.25));
        }
        return new FatResult(small, big);
    }

    //calculation 计算 基础代谢
    public static int Bmr(int AGE, String sex, float weight, float height) {
        int rtn = 0;
        // Each input is checked and replaced by a default instead of rejected; an unknown sex
        // string, null included, is treated as "女".
        if (!CheckWeight(weight))
            weight = 60;
        if (!CheckHeight(height))
            height = 160;
        // 年龄不在范围内时年龄取 20
        if (!CheckAge(AGE))
            AGE = 20;
        if (!CheckSex(sex))
            sex = "女";
        float KG = weight;
        float CM = height;
        String Sex = sex;
        int nianling_nan = AGE;
        // Only the exact string "男" selects the first table; the Boolean is unboxed in the test
        // below.
        Boolean NAN = "男".equals(Sex);
        // tbmj is linear in height (cm) and weight; e.g. 170 and 65 give 0.0061*170 + 0.0128*65 -
        // 0.1529 = 1.7161. lajixishu stays 0 if no table case matches.
        float lajixishu = 0.0F, tbmj = 0.0061F * CM + 0.0128F * KG - 0.1529F;
        // The age (10-80 after the fallback above) is mapped to the lower edge of its band. The
        // 75–80 band includes 80.
        if (nianling_nan >= 0 && nianling_nan <= 2) {
            nianling_nan = 1;
        } else if (nianling_nan >= 3 && nianling_nan <= 4) {
            nianling_nan = 3;
        } else if (nianling_nan >= 5 && nianling_nan <= 6) {
            nianling_nan = 5;
        } else if (nianling_nan >= 7 && nianling_nan <= 8) {
            nianling_nan = 7;
        } else if (nianling_nan >= 9 && nianling_nan <= 10) {
            nianling_nan = 9;
        } else if (nianling_nan >= 11 && nianling_nan <= 12) {
            nianling_nan = 11;
        } else if (nianling_nan >= 13 && nianling_nan <= 14) {
            nianling_nan = 13;
        } else if (nianling_nan >= 15 && nianling_nan <= 16) {
            nianling_nan = 15;
        } else if (nianling_nan >= 17 && nianling_nan <= 18) {
            nianling_nan = 17;
        } else if (nianling_nan == 19) {
            nianling_nan = 19;
        } else if (nianling_nan >= 20 && nianling_nan <= 24) {
            nianling_nan = 20;
        } else if (nianling_nan >= 25 && nianling_nan <= 29) {
            nianling_nan = 25;
        } else if (nianling_nan >= 30 && nianling_nan <= 34) {
            nianling_nan = 30;
        } else if (nianling_nan >= 35 && nianling_nan <= 39) {
            nianling_nan = 35;
        } else if (nianling_nan >= 40 && nianling_nan <= 44) {
            nianling_nan = 40;
        } else if (nianling_nan >= 45 && nianling_nan <= 49) {
            nianling_nan = 45;
        } else if (nianling_nan >= 50 && nianling_nan <= 54) {
            nianling_nan = 50;
        } else if (nianling_nan >= 55 && nianling_nan <= 59) {
            nianling_nan = 55;
        } else if (nianling_nan >= 60 && nianling_nan <= 64) {
            nianling_nan = 60;
        } else if (nianling_nan >= 65 && nianling_nan <= 69) {
            nianling_nan = 65;
        } else if (nianling_nan >= 70 && nianling_nan <= 74) {
            nianling_nan = 70;
        } else if (nianling_nan >= 75 && nianling_nan <= 80) {
            nianling_nan = 75;
        } else {
            nianling_nan = 80;
        }
        // Two tables keyed by the band's lower edge, one for "男" and one for everyone else; in
        // every band past the first the second table's value is lower.
        if (NAN) {
            switch (nianling_nan) {
                case 1:
                    lajixishu = 53;
                    break;
                case 3:
                    lajixishu = 51.3F;
                    break;
                case 5:
                    lajixishu = 49.3F;
                    break;
                case 7:
                    lajixishu = 47.3F;
                    break;
                case 9:
                    lajixishu = 45.2F;
                    break;
                case 11:
                    lajixishu = 43;
                    break;
                case 13:
                    lajixishu = 42.3F;
                    break;
                case 15:
                    lajixishu = 41.8F;
                    break;
                case 17:
                    lajixishu = 40.8F;
                    break;
                case 19:
                    lajixishu = 39.2F;
                    break;
                case 20:
                    lajixishu = 38.6F;
                    break;
                case 25:
                    lajixishu = 37.5F;
                    break;
                case 30:
                    lajixishu = 36.8F;
                    break;
                case 35:
                    lajixishu = 36.5F;
                    break;
                case 40:
                    lajixishu = 36.3F;
                    break;
                case 45:
                    lajixishu = 36.2F;
                    break;
                case 50:
                    lajixishu = 35.8F;
                    break;
                case 55:
                    lajixishu = 35.4F;
                    break;
                case 60:
                    lajixishu = 34.9F;
                    break;
                case 65:
                    lajixishu = 34.4F;
                    break;
                case 70:
                    lajixishu = 33.8F;
                    break;
                case 75:
                    lajixishu = 33.2F;
                    break;
                case 80:
                    lajixishu = 33;
                    break;
                default:
                    break;
            }
        } else {
            switch (nianling_nan) {
                case 1:
                    lajixishu = 53;
                    break;
                case 3:
                    lajixishu = 51.2F;
                    break;
                case 5:
                    lajixishu = 48.4F;
                    break;
                case 7:
                    lajixishu = 45.4F;
                    break;
                case 9:
                    lajixishu = 42.8F;
                    break;
                case 11:
                    lajixishu = 42;
                    break;
                case 13:
                    lajixishu = 40.3F;
                    break;
                case 15:
                    lajixishu = 37.9F;
                    break;
                case 17:
                    lajixishu = 36.3F;
                    break;
                case 19:
                    lajixishu = 35.5F;
                    break;
                case 20:
                    lajixishu = 35.3F;
                    break;
                case 25:
                    lajixishu = 35.2F;
                    break;
                case 30:
                    lajixishu = 35.1F;
                    break;
                case 35:
                    lajixishu = 35;
                    break;
                case 40:
                    lajixishu = 34.9F;
                    break;
                case 45:
                    lajixishu = 34.5F;
                    break;
                case 50:
                    lajixishu = 33.9F;
                    break;
                case 55:
                    lajixishu = 33.3F;
                    break;
                case 60:
                    lajixishu = 32.7F;
                    break;
                case 65:
                    lajixishu = 32.2F;
                    break;
                case 70:
                    lajixishu = 31.7F;
                    break;
                case 75:
                    lajixishu = 31.3F;
                    break;
                case 80:
                    lajixishu = 30.9F;
                    break;
                default:
                    break;
            }
        }

        if (KG != 0) {
            // Daily figure: tbmj times the table value times 24, truncated by the int cast; e.g.
            // "男", age 30, 170 cm, 65 kg gives 1.7161 * 36.8 * 24 ≈ 1515.66, returned as 1515.
            float real = tbmj * lajixishu * 24;
            rtn = (int) real;
        }
        return rtn;
    }

    public static WeightResult HealthWeight(float height) {
        // An out-of-range height defaults to 200 in this method.
        if (!CheckHeight(height))
            height = 200;
        float calheight = height / 100 * (height / 100);
        // The range is BMI 18.5 to 23.9 times height in metres squared; e.g. 170 gives 18.5 * 2.89
        // = 53.465 → 53.5 and 23.9 * 2.89 = 69.071 → 69.1.
        float w_small = (float) (18.5 * calheight);
        float w_big = 23.9F * calheight;
        w_small = round(w_small, 1);
        w_big = round(w_big, 1);
        return new WeightResult(w_small, w_big);
    }

    public static Boolean CheckWeight(float weight) {
        // Bounds are inclusive: 30 and 200 pass, 29.9 fails.
        if (weight < 30 || weight > 200)
            return false;
        return true;
    }

    public static Boolean CheckHeight(float height) {
        // Inclusive range 50–250, in centimetres.
        if (height < 50 || height > 250)
            return false;
        return true;
    }

    public static Boolean CheckSex(String sex) {
        // Constant-first equals makes null return false instead of throwing.
        if (!"男".equals(sex) && !"女".equals(sex))
            return false;
        return true;
    }

    public static Boolean CheckAge(int age) {
        // Inclusive range 10–80; callers substitute 20 when this fails.
        if (age < 10 || age > 80)
            return false;
        return true;
    }

    public static int Xiongwei(String sex, float height) {
        // Height times a ratio, rounded to the nearest whole number; Math.round of the double
        // product returns a long, narrowed by the cast. sex must be non-null.
        if (sex.equals("男"))
            return (int) Math.round(height * 0.53);
        else
            return (int) Math.round(height * 0.53);

    }

    public static int Yaowei(String sex, float height) {
        // The ratio depends on sex here: e.g. height 160 gives 72 for "男" and 59 otherwise.
        if (sex.equals("男"))
            return (int) Math.round(height * 0.45);
        else
            return (int) Math.round(height * 0.37);

    }

    public static int Tunwei(String sex, float height) {
        if (sex.equals("男"))
            return (int) Math.round(height * 0.54);
        else
            return (int) Math.round(height * 0.54);
    }

    /**
     * Lower and upper healthy weight produced by HealthWeight, stored as passed in.
     */
    public static class WeightResult {
        private float small;//体重小参考值
        private float big;//体重大参考值

        /**
         * The getters round again half-up to one decimal, so even an unrounded value passed to the
         * constructor is reported at one decimal.
         */
        public float getSmall() {
            return round(small, 1);
        }

        public float getBig() {
            return round(big, 1);
        }

        public WeightResult(float small, float big) {
            this.small = small;
            this.big = big;
        }
    }

    /**
     * 四舍五入
     *
     * @param f  需要四舍五入的数字
     * @param bs 小数点的位数
     * @return
     */
    private static float round(float f, int bs) {
        // The float is widened and kept at its exact binary value, so halfway cases are decided on
        // that value, not on the decimal it prints as.
        BigDecimal decimal = new BigDecimal(f);
        return decimal.setScale(bs, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    /**
     * @param f    需要取舍的数字
     * @param bs   小数点的位数
     * @param mode 舍入模式
     * @return
     */
    private static float round(float f, int bs, int mode) {
        // mode is one of the BigDecimal rounding constants; Bmi passes ROUND_DOWN.
        BigDecimal decimal = new BigDecimal(f);
        return decimal.setScale(bs, mode).floatValue();
    }

    /**
     * Overload resolution picks this only for double arguments; float arguments match the float
     * version as the more specific one.
     */
    private static float round(double d, int bs) {
        BigDecimal decimal = new BigDecimal(d);
        return decimal.setScale(bs, BigDecimal.ROUND_HALF_UP).floatValue();
    }
}
