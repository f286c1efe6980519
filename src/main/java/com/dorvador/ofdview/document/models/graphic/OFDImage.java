package com.dorvador.ofdview.document.models.graphic;

/**
 * 图像对象, drawn from the resource ResourceID into its boundary.
 */
public class OFDImage extends GraphicUnit {
    private long ResourceID;

    public OFDImage() {
        super(IMAGE);
    }

    public long getResourceID() {
        return ResourceID;
    }

    public void setResourceID(long resourceID) {
        ResourceID = resourceID;
    }
}
