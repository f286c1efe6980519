/*
 * Holds the input and result holder classes for OFD signature commands: reading signature values,
 * verifying, counting, listing signatures, seals and certificates, and applying or placing a seal.
 * Input classes carry only setters and output classes only getters over lists or values filled in
 * elsewhere. GetSignCount's static block registers with GsonUtil a write-only adapter that writes
 * a Type constant as an object with a single "type" key. That adapter is registered only once
 * GetSignCount itself is initialized, which touching the nested Output class alone does not do.
 */
package com.dorvador.ofdview.document.cmd;

import com.google.gson.stream.JsonWriter;
import com.dorvador.ofdview.document.models.OFDSignature;
import com.dorvador.ofdview.document.models.OesCert;
import com.dorvador.ofdview.document.models.Range;
import com.dorvador.ofdview.document.models.Seal;
import com.dorvador.ofdview.document.models.SignBase64;
import com.dorvador.ofdview.document.models.Watermark;
import com.dorvador.ofdview.tools.GsonUtil;

import java.io.IOException;
import java.util.List;

/**
 * 数字签章.
 */
public class Signature {

    public static final class GetSignatureValue {
        public static final class Output {
            List<SignBase64> Signs;

            public List<SignBase64> getSigns() {
                return Signs;
            }
        }

        public static final class Input {
            /**
             * Kept as a raw string, with no parsing or checking.
             */
            String Range;

            public void setRange(String range) {
                Range = range;
            }
        }

    }

    public static final class Verify {
        public static final class Input {
            String Range;

            public void setRange(String range) {
                Range = range;
            }
        }

        public static final class Output {
            List<Info> VerifyInfos;

            public List<Info> getVerifyInfos() {
                return VerifyInfos;
            }
        }

        public static final class Info {
            private String VerifyRet;

            /**
             * Returned as the raw string, with no interpretation.
             */
            public String getVerifyRet() {
                return VerifyRet;
            }
        }

    }

    /**
     * Constant names are written verbatim by the adapter below, so renaming one changes the
     * emitted value.
     */
    public enum Type {
        All,
        Seal,
        Sign
    }

    public final static class GetSignCount {


        public static final class Output {
            private int result;

            public int getResult() {
                return result;
            }

            public void setResult(int result) {
                this.result = result;
            }
        }

        static {
            // Serializing Type.Seal through this adapter produces {"type":"Seal"}; the adapter
            // only writes, it does not read.
            GsonUtil.put(new GsonUtil.WriteOnlyTypeAdapter<Type>() {
                @Override
                public void write(JsonWriter jw, Type value) throws IOException {
                    // beginObject returns the same writer, so jsonWriter and jw are one object and
                    // the writes go to the caller's stream.
                    final JsonWriter jsonWriter = jw.beginObject();
                    jsonWriter.name("type").value(value.toString());
                    jsonWriter.endObject();
                }
            });
        }

    }

    public static final class GetSignaturesInfo {
        public static final class Output {
            private List<OFDSignature> SignInfos;

            public List<OFDSignature> getSignInfos() {
                return SignInfos;
            }

        }
    }

    /**
     * 获取印章列表.
     */
    public static final class GetSealList {
        public static final class Output {
            private List<Seal> SealList;

            public List<Seal> getSealList() {
                return SealList;
            }

            public void setSealList(List<Seal> SealList) {
                this.SealList = SealList;
            }
        }
    }

    /**
     * 获取ofd证书列表.
     */
    public final static class GetCertList {

        public static final class Output {
            private List<OesCert> CertList;

            public List<OesCert> getCertList() {
                return CertList;
            }

            public void setCertList(List<OesCert> CertList) {
                this.CertList = CertList;
            }
        }
    }

    public static class ApplySign {
        public static class Input {
            private String OesName;
            private String SealId;
            private String Password;

            /**
             * Sign and StampApplySign default to true; AutoAddVersion stays false, since there is
             * no setter for it.
             */
            private boolean Sign = true;
            private boolean StampApplySign = true;
            private boolean AutoAddVersion = false;

            public void setOesName(String OesName) {
                this.OesName = OesName;
            }

            public void setSealId(String sealId) {
                SealId = sealId;
            }

            public void setPassword(String password) {
                Password = password;
            }

            public void setSign(boolean Sign) {
                this.Sign = Sign;
            }

            public void setStampApplySign(boolean StampApplySign) {
                this.StampApplySign = StampApplySign;
            }
        }
    }

    public static class Sign {
        public static class Input {
            private String OesName;
            private String SealId;
            private Range PageRange;
            private String Password;
            private WM Watermark;//生成带水印的签名OFD文档
            /**
             * Position defaults to 0,0 until setXPos and setYPos are called.
             */
            private float XPos = 0f;
            private float YPos = 0f;

            /**
             * Unlike ApplySign.Input, Sign starts false here; LockSign and AutoAddVersion also
             * start false.
             */
            private boolean Sign = false;
            private boolean LockSign = false;
            private boolean AutoAddVersion = false;

            public float getXPos() {
                return XPos;
            }

            public void setXPos(float xPos) {
                XPos = xPos;
            }

            public float getYPos() {
                return YPos;
            }

            public void setYPos(float yPos) {
                YPos = yPos;
            }

            public void setOesName(String OesName) {
                this.OesName = OesName;
            }

            public void setSealId(String sealId) {
                SealId = sealId;
            }

            public void setPageRange(Range pageRange) {
                PageRange = pageRange;
            }

            public void setPassword(String password) {
                Password = password;
            }

            public void setSign(boolean Sign) {
                this.Sign = Sign;
            }

            public void setLockSign(boolean LockSign) {
                this.LockSign = LockSign;
            }

            /**
             * Each call builds a new WM, so a later call replaces both the range and the
             * watermark; Watermark stays null until this runs.
             */
            public void setWatermark(Range range, Watermark watermark) {
                // Here the name Watermark refers to the field, not the imported model class,
                // because a field in scope takes precedence in expressions; renaming the field
                // changes this line.
                Watermark = new WM();
                Watermark.PageRange = range;
                Watermark.Watermark = watermark;
            }

            /**
             * Pairs the page range with the watermark so both travel as a single nested value
             * under the Watermark field.
             */
            private static class WM {
                private Range PageRange;
                private Watermark Watermark;

            }
        }
    }
}
