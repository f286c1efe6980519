/*
 * Plain holder for a seal's certificate data, name, type, version, vendor id and validity times,
 * all kept as strings with no parsing or checks.
 */
package com.dorvador.ofdview.document.models;

import java.io.Serializable;

/**
 * @Desc: 签章信息
 */
public class SealInfo implements Serializable {
    /**
     * Field names start with capitals, as in the other models here, so a reflection-based mapper
     * keyed on field names needs these exact spellings.
     */
    private String SealCertBase64;
    private String SealCertListBase64;
    /**
     * Kept as raw text; whatever date format the source supplied stays as is, so comparisons need
     * parsing first.
     */
    private String SealMakeTime;
    private String SealName;
    private String SealType;
    private String SealValidEnd;
    private String SealValidStart;
    private String SealVersion;
    private String VenderId;

    /**
     * Returns the Base64 text as stored, not decoded bytes, even though the accessor name drops
     * the Base64 suffix of the field.
     */
    public String getSealCert() {
        return SealCertBase64;
    }

    public void setSealCert(String sealCertBase64) {
        SealCertBase64 = sealCertBase64;
    }

    public String getSealCertList() {
        return SealCertListBase64;
    }

    public void setSealCertList(String sealCertListBase64) {
        SealCertListBase64 = sealCertListBase64;
    }

    public String getSealMakeTime() {
        return SealMakeTime;
    }

    public void setSealMakeTime(String sealMakeTime) {
        SealMakeTime = sealMakeTime;
    }

    public String getSealName() {
        return SealName;
    }

    public void setSealName(String sealName) {
        SealName = sealName;
    }

    public String getSealType() {
        return SealType;
    }

    public void setSealType(String sealType) {
        SealType = sealType;
    }

    public String getSealValidEnd() {
        return SealValidEnd;
    }

    public void setSealValidEnd(String sealValidEnd) {
        SealValidEnd = sealValidEnd;
    }

    public String getSealValidStart() {
        return SealValidStart;
    }

    public void setSealValidStart(String sealValidStart) {
        SealValidStart = sealValidStart;
    }

    public String getSealVersion() {
        return SealVersion;
    }

    public void setSealVersion(String sealVersion) {
        SealVersion = sealVersion;
    }

    public String getVenderId() {
        return VenderId;
    }

    public void setVenderId(String venderId) {
        VenderId = venderId;
    }
}
