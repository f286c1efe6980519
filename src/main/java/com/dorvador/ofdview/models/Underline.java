package com.dorvador.ofdview.models;

import java.util.ArrayList;
import java.util.List;

/*********************************
 * @Desc: 下划线: 页码及每行的起点(x, y)和终点(x1, y1), 毫米.
 **********************************/
public class Underline {
    private int page;
    private List<Row> rows = new ArrayList<>();

    public Underline(int page) {
        this.page = page;
    }

    public int getPage() {
        return page;
    }

    public List<Row> getRows() {
        return rows;
    }

    public static class Row {
        private float x, y, x1, y1;

        public Row(float x, float y, float x1, float y1) {
            this.x = x;
            this.y = y;
            this.x1 = x1;
            this.y1 = y1;
        }

        public float getX() {
            return x;
        }

        public float getY() {
            return y;
        }

        public float getX1() {
            return x1;
        }

        public float getY1() {
            return y1;
        }
    }
}
