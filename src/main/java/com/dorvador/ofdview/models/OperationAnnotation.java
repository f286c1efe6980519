/*
 * Holds one annotation edit as a pair of states, before and after, each given as a stroke list and
 * an annotation object, and tagged with two ints for the edit type and the annotation kind. The
 * constructor fixes both ints. The four state fields start null and are filled only through
 * setters, so any of them may still be null when read. Only the edit type can change later,
 * because the annotation kind has no setter.
 */
package com.dorvador.ofdview.models;

import com.dorvador.ofdview.document.models.OFDAnnotation;
import com.dorvador.ofdview.pen.OneStroke;

import java.util.List;

/*********************************
 * @Desc: 记录注释备注信息修改数据
 **********************************/

public class OperationAnnotation {

    private int modifyType; // 操作类型
    private int annotType; // 批注类型

    public OperationAnnotation(int modifyType, int annotType) {
        this.modifyType = modifyType;
        this.annotType = annotType;
    }

    /**
     * The setters store the given lists as they are, so later changes to a caller's list show up
     * here too.
     */
    private List<OneStroke> prePaths = null;
    private List<OneStroke> afterPaths = null;

    private OFDAnnotation preOfdAnnotation = null;
    private OFDAnnotation afterOfdAnnotation = null;

    public int getModifyType() {
        return modifyType;
    }

    public void setModifyType(int modifyType) {
        this.modifyType = modifyType;
    }

    public int getAnnotType() {
        return annotType;
    }

    public List<OneStroke> getAfterPaths() {
        return afterPaths;
    }

    public void setAfterPaths(List<OneStroke> afterPaths) {
        this.afterPaths = afterPaths;
    }

    public OFDAnnotation getAfterOfdAnnotation() {
        return afterOfdAnnotation;
    }

    public void setAfterOfdAnnotation(OFDAnnotation afterOfdAnnotation) {
        this.afterOfdAnnotation = afterOfdAnnotation;
    }

    public OFDAnnotation getPreOfdAnnotation() {
        return preOfdAnnotation;
    }

    public void setPreOfdAnnotation(OFDAnnotation preOfdAnnotation) {
        this.preOfdAnnotation = preOfdAnnotation;
    }

    public List<OneStroke> getPrePaths() {
        return prePaths;
    }

    public void setPrePaths(List<OneStroke> prePaths) {
        this.prePaths = prePaths;
    }
}
