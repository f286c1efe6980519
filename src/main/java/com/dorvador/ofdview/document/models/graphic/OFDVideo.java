package com.dorvador.ofdview.document.models.graphic;

/**
 * 视频对象, played from the resource ResourceID.
 */
public class OFDVideo extends GraphicUnit {
    private long ResourceID;

    public OFDVideo() {
        super(VIDEO);
    }
}
