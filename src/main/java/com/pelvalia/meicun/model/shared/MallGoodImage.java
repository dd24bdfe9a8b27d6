/*
 * Holds one item image string with its own id, two related item ids and an integer SNum.
 */
package com.pelvalia.meicun.model.shared;

/**
 * 商品图片
 */
public class MallGoodImage {
    public int Id;
    public int MallGoodId;
    public int ScoreMallGoodId;
    public int SNum;
    public String Image;
}
