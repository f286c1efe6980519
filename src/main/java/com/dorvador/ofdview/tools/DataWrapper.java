/*
 * Converts parsed OFD content into objects the viewer draws with, through two independent static
 * helpers that share no state. One groups a page's text blocks into lines or paragraphs using only
 * their horizontal bounds: indentation from the leftmost edge starts a group, and stopping short
 * of the rightmost edge ends one. The other turns one OFDAnnotation into an AnnotationModel. Its
 * type and subtype strings pick a numeric model type, and its string parameters are parsed into
 * typed settings. When a view is given, the page scale and a rotation center from the view are
 * added.
 */
package com.dorvador.ofdview.tools;

import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.RectF;
import android.text.TextUtils;

import com.dorvador.ofdview.OFDView;
import com.dorvador.ofdview.document.Document;
import com.dorvador.ofdview.document.models.OFDAnnotation;
import com.dorvador.ofdview.document.models.OFDText;
import com.dorvador.ofdview.document.models.PageWH;
import com.dorvador.ofdview.models.AnnotationModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 数据打包成其它对象
 *
 */

public class DataWrapper {

    /**
     * 段落分行
     */
    public static List<List<OFDText>> paragraphOFDTextLine(List<OFDText> ofdTextList) {
        // Each inner list is one group of blocks in input order. An empty list is a pending slot
        // that the next non-indented block fills, so the result ends with an empty list when the
        // last block stops short of the right edge. Empty input returns an empty list. Example
        // with leftmost 10 and rightmost 200: A(30..200) opens [A], B(10..200) joins it,
        // C(10..120) joins and, being 80 short of 200, adds [], then D(10..200) fills that slot,
        // giving [[A,B,C],[D]].
        List<List<OFDText>> paragraphOFDTextList = new ArrayList<>();
        /// 取出当前行文字块位置的最小左边位置，最大右边位置
        float left = -1;
        float right = -1;
        // The first pass finds the smallest left and the largest right over all blocks; -1 marks
        // "not yet set", so the first block seeds both.
        for (int i = 0; i < ofdTextList.size(); i++) {
            RectF boundary = ofdTextList.get(i).getBoundary();
            if (left == -1) {
                left = boundary.left;
            } else if (left > boundary.left) {
                left = boundary.left;
            }

            if (right == -1) {
                right = boundary.right;
            } else if (right < boundary.right) {
                right = boundary.right;
            }
        }

        // The second pass uses a fixed tolerance of 5, in the boundaries' own units, for both the
        // indent test and the short-line test.
        for (int i = 0; i < ofdTextList.size(); i++) {
            RectF boundary = ofdTextList.get(i).getBoundary();
            float start = boundary.left - left;
            //  如果某个文字块的开始位置大于最小左边位置（差值>5），则表示为段落开头
            //或者当前文字元素结束位置与右边距离大于 5 ，则为一行结束
            if (start > 5) {
                // An indented block always opens its own group, so without this removal a pending
                // slot left by a short previous line would stay in the result as a blank group.
                if (paragraphOFDTextList.size() > 0 && paragraphOFDTextList.get(paragraphOFDTextList.size() - 1).size() == 0) {
                    //移除上一行为空段落
                    paragraphOFDTextList.remove(paragraphOFDTextList.size() - 1);
                }
                List<OFDText> paragraphOFDTextLine = new ArrayList<>();
                paragraphOFDTextLine.add(ofdTextList.get(i));
                paragraphOFDTextList.add(paragraphOFDTextLine);
                if (right - boundary.right > 5) { //这个文字元素独立一行，空行以控制段落
                    //补充一个空段落
                    paragraphOFDTextList.add(new ArrayList<>());
                }
            } else {
                // Only the very first block can reach this when it is not indented; every later
                // non-indented block joins the last group, which may be a pending empty slot.
                if (paragraphOFDTextList.size() == 0) {
                    List<OFDText> paragraphOFDTextLine = new ArrayList<>();
                    paragraphOFDTextLine.add(ofdTextList.get(i));
                    paragraphOFDTextList.add(paragraphOFDTextLine);
                } else {
                    List<OFDText> paragraphOFDTextLine = paragraphOFDTextList.get(paragraphOFDTextList.size() - 1);
                    paragraphOFDTextLine.add(ofdTextList.get(i));
                }
                if (right - boundary.right > 5) { //这个文字元素独立一行，空行以控制段落
                    //补充一个空段落
                    paragraphOFDTextList.add(new ArrayList<>());
                }
            }
        }
        return paragraphOFDTextList;
    }

    /**
     * 根据 OFD 里的标注 转换成 OFDReader 里标注
     * @param ofdView    阅读器视图
     * @param document  SDK 解析器
     * @param annotation  OFD 标注
     * @return 标注注解信息
     */
    public static AnnotationModel getAnnotationModel(OFDView ofdView, Document document, OFDAnnotation annotation) {
        // Every switch branch below assigns this numeric kind, falling back to 0 for unlisted
        // types or subtypes; the later fixsize/fixposition check may still replace it with 33.
        int annotModelType;
        // Stays null unless the branch collects covered text: Highlight and Strikeout do so for
        // every subtype, Squiggly and Underline only for their own subtype, and Path only for
        // Movedout.
        List<OFDText> ofdTextList = null;
        String annotType = annotation.getType();
        String subtype = annotation.getSubtype();
        boolean visible = annotation.isVisible(); //是否渲染
        String remark = annotation.getRemark();

        int pageIndex = annotation.getPage();

        // A switch on a null String throws NullPointerException, so the annotation must carry a
        // type. "Link" returns null before any parameter is read, so callers must handle a null
        // result.
        switch (annotType) {
            case "SignaturePen":
                annotModelType = 7;
                break;
            case "Highlight":
                ofdTextList = PathUtils.analyseOFDTexts(document, annotation);//将焦点区域内的文字转换成OFDTextList
                if ("Highlight".equals(subtype)) {
                    annotModelType = 1;
                } else if ("AddRevisions".equals(subtype)) {// 插入焦痕
                    annotModelType = 17;
                } else if ("RectHighlight".equals(subtype)) {
                    annotModelType = 16;
                } else {
                    annotModelType = 0;
                }
                break;
            case "Squiggly": //波浪线
                if ("Squiggly".equals(subtype)) {
                    ofdTextList = PathUtils.analyseOFDTexts(document, annotation);
                    annotModelType = 4;
                } else { // 不处理
                    annotModelType = 0;
                }
                break;
            case "Strikeout": // 删焦痕
                if ("Strikeout".equals(subtype)) {
                    annotModelType = 3;
                } else if ("DelRevisions".equals(subtype)) {// 删焦痕
                    annotModelType = 18;
                } else if ("Replace".equals(subtype)) { // 替换
                    annotModelType = 20;
                } else if ("RectHighlight".equals(subtype)) {
                    annotModelType = 16;
                } else { // 不处理
                    annotModelType = 0;
                }
                ofdTextList = PathUtils.analyseOFDTexts(document, annotation);
                break;
            case "Underline": // 下划线
                if ("Underline".equals(subtype)) {
                    ofdTextList = PathUtils.analyseOFDTexts(document, annotation);
                    annotModelType = 2;
                } else {
                    annotModelType = 0;
                }
                break;
            case "Stamp":// 印章、图章、水印、课件、笔
                if ("Picture".equals(subtype)) { // 图片
                    annotModelType = 26;
                } else if ("SignName".equals(subtype)) {// 签名
                    annotModelType = 29;
                } else if ("Chapter".equals(subtype)) {// 印章
                    annotModelType = 28;
                } else if ("FreeText".equals(subtype)) {
                    annotModelType = 27;
                } else if ("NoteBox".equals(subtype)) { // 便签
                    annotModelType = 38;
                } else if ("Pencil".equals(subtype) || "Tablet".equals(subtype)) { // 签字笔或者电子板
                    annotModelType = 7;
                } else {
                    annotModelType = 0;
                }
                break;
            case "Watermark": //  水印
                // Any other Watermark subtype, including a missing one, becomes 31.
                if ("Purpose".equals(subtype)) {
                    annotModelType = 32;
                } else {
                    annotModelType = 31;
                }
                break;
            case "Path": //  路径
                if ("Rectangle".equals(subtype)) { //矩形
                    annotModelType = 8;
                } else if ("Oval".equals(subtype)) { //  圆形
                    annotModelType = 9;
                } else if ("Line".equals(subtype)) { // 直线
                    annotModelType = 10;
                } else if ("Arrow".equals(subtype)) {// 箭头线
                    annotModelType = 11;
                } else if ("Pencil".equals(subtype) || "Tablet".equals(subtype)) { // 智能笔或者电子板
                    annotModelType = 34;
                } else if ("InsertLine".equals(subtype)) { // 插入线
                    annotModelType = 19;
                } else if ("Movedout".equals(subtype)) {
                    annotModelType = 21;
                    ofdTextList = PathUtils.analyseOFDTexts(document, annotation);
                } else if ("MovedIn".equals(subtype)) {
                    annotModelType = 22;
                } else {
                    annotModelType = 0;
                }
                break;
            case "Link":// 超链接 目前在 OFDReader 端暂不支持标注，所以返回 null
                return null;
            default:
                annotModelType = 0;
                break;
        }

        // These defaults are still written to the model when there is no parameter map or a key is
        // absent.
        int textMode = 1; //文本摆动方式
        String nId = null; //对应 OFDReader 的 namId 属性
        boolean isHide = false;
        int index = -1;

        float frameWidth = 0;// 画笔笔宽
        int frameColor = 0; // 画笔颜色

        boolean stroke = false; // 文字描边
        boolean verticalRotate = false;
        boolean horizontalRotate = false;
        int arrowType = 0;
        boolean locked = false;
        double angle = 0;

        PointF keyPoint = null;
        String stampType = null;
        int stampIndex = 0;
        int signRef = 0;
        Map<String, String> params = annotation.getParameters();

        // Apart from SignRef, values are parsed without a catch. A malformed index, theta,
        // arrowType, framestyle, framewidth, stampIndex, keyPoint, fixsize or fixposition throws
        // NumberFormatException, and an unknown color string makes Color.parseColor throw
        // IllegalArgumentException; either one aborts the whole conversion.
        if (params != null) {
            nId = params.get("name");
            String hideStr = params.get("hide"); // 隐藏
            // "hide" and "locked" need exactly "true", while the flags read with
            // Boolean.parseBoolean accept any letter case of true and treat every other value as
            // false.
            if (!TextUtils.isEmpty(hideStr) && hideStr.equals("true")) {
                isHide = true;
            }
            if (!TextUtils.isEmpty(params.get("index"))) {
                index = Integer.valueOf(params.get("index"));
            }
            String fixsize = params.get("fixsize");
            String fixposition = params.get("fixposition");

            if (!TextUtils.isEmpty(params.get("theta"))) {
                angle = Double.parseDouble(params.get("theta"));
            }
            if (!TextUtils.isEmpty(params.get("flipHorizontal"))) {
                horizontalRotate = Boolean.parseBoolean(params.get("flipHorizontal"));
            }
            if (!TextUtils.isEmpty(params.get("flipVertical"))) {
                verticalRotate = Boolean.parseBoolean(params.get("flipVertical"));
            }

            if (!TextUtils.isEmpty(params.get("arrowType"))) {
                arrowType = Integer.parseInt(params.get("arrowType"));
            }
            if (!TextUtils.isEmpty(params.get("stroke"))) {
                stroke = Boolean.parseBoolean(params.get("stroke"));
            }
            String frameStyleStr = params.get("framestyle");
            if (!TextUtils.isEmpty(frameStyleStr)) {
                // 只校验格式，结果不使用
                Integer.parseInt(frameStyleStr);
            }
            String frameColorStr = params.get("framecolor");
            if (!TextUtils.isEmpty(frameColorStr)) {
                Integer fc = Color.parseColor(frameColorStr);
                frameColor = fc; // 颜色
            }
            String frameWidthS = params.get("framewidth");
            if (!TextUtils.isEmpty(frameWidthS)) {
                frameWidth = Float.parseFloat(frameWidthS); // 笔宽
            }
            String fillColorS = params.get("fillcolor");
            if (!TextUtils.isEmpty(fillColorS)) {
                // 只校验格式，结果不使用
                Color.parseColor(fillColorS);
            }
            // "freedom" 为 0，其余或留空为 1
            String textModeS = params.get("textmode");
            if (!TextUtils.isEmpty(textModeS)) {
                if ("freedom".equals(textModeS)) {
                    textMode = 0;
                } else {
                    textMode = 1;
                }
            } else {
                textMode = 1;
            }

            locked = "true".equals(params.get("locked"));

            if (!TextUtils.isEmpty(params.get("stampType"))) {
                stampType = params.get("stampType");
            }
            if (!TextUtils.isEmpty(params.get("stampIndex"))) {
                stampIndex = Integer.valueOf(params.get("stampIndex"));
            }

            if (!TextUtils.isEmpty(params.get("keyPoint"))) {
                String keyPointString = params.get("keyPoint");
                // The key point must be exactly two numbers separated by a single space; for
                // example "12.5 30" gives PointF(12.5, 30). A doubled space or a third value
                // produces a part count other than 2, and keyPoint stays null.
                String[] kps = keyPointString.split(" ");
                if (kps.length == 2) {
                    float keyX = Float.parseFloat(kps[0]);
                    float keyY = Float.parseFloat(kps[1]);
                    keyPoint = new PointF(keyX, keyY);
                }
            }
            // This runs after textmode is read, so its 2 overrides that value, and after the
            // switch, so 33 replaces whatever type was chosen there. Both keys must be present and
            // both must equal 1.
            if (!TextUtils.isEmpty(fixposition) && !TextUtils.isEmpty(fixsize)) {
                int fs = Integer.parseInt(fixsize);
                int fp = Integer.parseInt(fixposition);

                // 固定大小且固定位置时，改用固定模式和对应的标注类型
                if (fs == 1 && fp == 1) {
                    textMode = 2;
                    annotModelType = 33;
                }
            }
            // 签章引用
            if (!TextUtils.isEmpty(params.get("SignRef"))) {
                try {
                    // 非数字时按 0 处理
                    signRef = Integer.valueOf(params.get("SignRef"));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }

        // Without a view, scale stays 0 and no rotation center is set below.
        float scale = 0;
        if (ofdView != null) {
            scale = ofdView.getPageRadio(pageIndex); // 每页实际绘制的画布的缩放比例
        }

        RectF realBBox = Utils.getRealBoundary(annotation); // 获取实际 OFD 用户空间的 boundary 参数

        AnnotationModel annotationModel = new AnnotationModel(pageIndex, annotModelType, 0, 0, scale); // 标注模型
        PathUtils.analyseAppearance(annotation, annotationModel); //解析相应的签名数据与标注数据

        annotationModel.setId(annotation.getId()); //获取uuid
        //首先修饰文字内容信息
        annotationModel.setOfdTexts(ofdTextList);
        annotationModel.setType(annotType);

        annotationModel.setCreator(annotation.getCreator()); // 创建者
        annotationModel.setLock(locked);

        // The model gets the raw parameter map alongside the typed values parsed from it.
        annotationModel.setParameters(annotation.getParameters());
        annotationModel.setIndex(index);
        annotationModel.setVisible(visible);
        annotationModel.setHide(isHide);
        annotationModel.setRemark(remark);
        annotationModel.setTheta(angle);
        annotationModel.setKeyPoint(keyPoint); // 印章的关键字定位

        annotationModel.setFrameColor(frameColor);
        annotationModel.setFramewidth(frameWidth);
        annotationModel.setNameID(nId);
        annotationModel.setLastModDate(annotation.getLastModDate());
        //这一部分在解析之后的注解数据类中还需要添加的一些额外信息
        annotationModel.setArrowType(arrowType);
        annotationModel.setVerticalRotate(verticalRotate);
        annotationModel.setHorizontalRotate(horizontalRotate);
        annotationModel.setTextStroke(stroke);
        annotationModel.setTextMode(textMode);
        annotationModel.setStampType(stampType);
        annotationModel.setStampIndex(stampIndex);
        annotationModel.setSignatureId(signRef);

        // 用于计算旋转中心的边界
        RectF tmpBBox = realBBox;
        if (ofdView != null) {
            if (ofdView.isContentBox()) { // 是否以可见区域
                tmpBBox = new RectF(realBBox);
                PageWH pageWH = (PageWH) ofdView.getPageInfoMap().get(pageIndex);
                if (pageWH != null) {
                    // The shift moves the center into content-box space; with a content box at
                    // (20, 10), a center of (100, 50) becomes (80, 40) before conversion. If the
                    // page has no PageWH entry, the copy stays unshifted.
                    tmpBBox.offset(-pageWH.getContentBox().left, -pageWH.getContentBox().top);
                }
            }
            // Only the first two values of the returned array are used, as the x and y of the
            // rotation center.
            float[] pageXY = ofdView.getZoomXYPage(pageIndex, tmpBBox.centerX(), tmpBBox.centerY());
            annotationModel.setRotateCenterX(pageXY[0]); // 中心点旋转
            annotationModel.setRotateCenterY(pageXY[1]); // 中心点旋转
        }
        annotationModel.setPage(pageIndex);
        // The model starts unmodified, saveable and with its edit box shown, since it is built
        // from an annotation already held by the document.
        annotationModel.setModify(false);
        annotationModel.setBoundary(realBBox);
        annotationModel.setNoSave(false);
        annotationModel.setDrawBox(true); // 支持 删除、拉大等操作
        return annotationModel;
    }
}
