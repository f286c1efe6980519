package com.galvovex.jh.MobileOffice.entity;

import java.util.List;

/**
 * The operation history of a document (bizobjlog.do): {rows:[RowsBean]}.
 */
public class GwblOperatorListData {

    private List<RowsBean> rows;

    public List<RowsBean> getRows() {
        return rows;
    }
}
