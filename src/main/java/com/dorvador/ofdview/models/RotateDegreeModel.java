package com.dorvador.ofdview.models;

/*********************************
 * @Desc: 旋转角度提示: 页码、旋转中心和角度(弧度).
 **********************************/
public class RotateDegreeModel {
    private int page;
    private float x;
    private float y;
    private double theta;

    public RotateDegreeModel(int page, float x, float y, double theta) {
        this.page = page;
        this.x = x;
        this.y = y;
        this.theta = theta;
    }

    public int getPage() {
        return page;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public double getTheta() {
        return theta;
    }
}
