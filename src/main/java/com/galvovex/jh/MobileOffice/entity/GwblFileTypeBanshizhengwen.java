package com.galvovex.jh.MobileOffice.entity;

import java.util.List;

/**
 * The files of one type of a document (getfiles with filetype): {data:[{id,...}]}.
 */
public class GwblFileTypeBanshizhengwen {

    private List<GwblFujianData> data;

    public List<GwblFujianData> getData() {
        return data;
    }
}
