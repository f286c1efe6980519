/*
 * Declares, without bodies, the document-level operations of the view: annotation create, read,
 * update and delete by page section and id, bookmarks, signatures and seals, watermarks, metadata,
 * zoom, paging and pen settings. Many operations come as overloads where the shorter form drops a
 * refresh, close, open, page or scale argument. Annotations are addressed by a section index plus
 * a long id, by a nameId string, or through an OFDAnnotation or AnnotationModel object. Interface
 * members are implicitly public, so an implementing class must declare each of them public.
 */
package com.dorvador.ofdview;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PathEffect;
import android.graphics.RectF;
import android.view.View;

import com.dorvador.ofdview.document.models.Attachment;
import com.dorvador.ofdview.document.models.OFDAnnotation;
import com.dorvador.ofdview.document.models.OFDBookMark;
import com.dorvador.ofdview.document.models.OFDSignature;
import com.dorvador.ofdview.document.models.OFDText;
import com.dorvador.ofdview.document.models.OesCert;
import com.dorvador.ofdview.document.models.OutLine;
import com.dorvador.ofdview.document.models.Seal;
import com.dorvador.ofdview.document.models.SealImage;
import com.dorvador.ofdview.document.models.SealInfo;
import com.dorvador.ofdview.document.models.graphic.GraphicUnit;
import com.dorvador.ofdview.interfaces.AnimationListener;
import com.dorvador.ofdview.interfaces.OnWaterViewChangeListener;
import com.dorvador.ofdview.models.AnnotationModel;
import com.dorvador.ofdview.models.OperationAnnotation;
import com.dorvador.ofdview.models.Underline;
import com.dorvador.ofdview.pen.OneStroke;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description:
 * 尽量做到ofd文档类型方面的基本操作，存定义，不存具体逻辑
 */

interface IOFDView {
    /**
     * IOFDView has no public modifier, so only types in com.dorvador.ofdview can name or implement
     * it. Many methods here have the same signatures as in IPenWrite, and a class implementing
     * both supplies one body for each shared method.
     */
    void close();

    /**
     * 清空view，包括当前文档信息,注意空间位置,避免销毁未加载完的文档
     */
    void clear();

    /**
     * 获取当前文档页面数量
     *
     * @return 当前文档页面数量
     */
    int getPageCount();

    /**
     * @param refresh 是否刷新
     * @return Returns OFDAnnotation Id.
     */
    long addAnnotation(int section, OFDAnnotation annotation, boolean refresh);

    /**
     * 更新OFDAnnotation
     */
    boolean modifyAnnotation(int section, OFDAnnotation anno, boolean refresh);

    /**
     * 删除OFDAnnotation 刷新
     */
    boolean deleteAnnotation(int section, long annoId);

    /**
     * 删除指定OFDAnnotation
     */
    boolean deleteAnnotation(int section, long annoId, boolean refresh);

    /**
     * Removes by the nameId string alone, with no section, unlike the deleteAnnotation forms that
     * need a section and a long id.
     */
    boolean deleteAnnotationByNameId(String target);

    /**
     * 获取批注个数
     */
    int getOFDAnnotationCount(int section);

    /**
     * 获得指定OFDAnnotation
     */
    OFDAnnotation getOFDAnnotationByIndex(int section, int index);

    /**
     * Looks up by nameId without a section, while getOFDAnnotationByID below needs both the
     * section and the long id that addAnnotation returns.
     */
    OFDAnnotation getOFDAnnotationByNameId(String target);

    OFDAnnotation getOFDAnnotationByID(int section, long id);

    /**
     * 获得指定OFDAnnotation
     */
    List<OFDAnnotation> getOFDAnnotationByPage(int section);

    /**
     * Plural form of getOFDAnnotationByPage, taking a list of section indexes instead of one.
     */
    List<OFDAnnotation> getOFDAnnotationByPages(List<Integer> sec);

    /**
     * 锁定指定批注
     */
    void lockAnoot(AnnotationModel annoModel);

    /**
     * 添加印章
     *
     * @param mode 模式
     */
    void addStampUI(int mode, List<Integer> pages, float x, float y, int opacity, RectF clipRect, String imagePath, String stampType, int stampIndex);

    /**
     * 设置签名位图
     */
    void setSignBitmp(Bitmap bitmap, RectF rect);

    /**
     * 保存批注
     */
    boolean saveAnnotationModel();

    /**
     * 设置检索文字高亮显示颜色
     *
     * @param color
     */
    void setSearchNormalColor(int color);

    /**
     * 设置检索文字被选中时的高亮显示颜色
     *
     * @param color
     */
    void setSearchSelectColor(int color);

    /**
     * 设置备注
     */
    void addTextAnnotation(
            int section,
            int type,
            float datumx,
            float datumy,
            RectF rect,
            String text,
            String fontName,
            float fontSize,
            int lineSpacing,
            int align,
            boolean isbold,
            boolean isitalic,
            boolean isStrkethrough,
            boolean isUnderline);

    /**
     * Same as the preceding addTextAnnotation plus nameId and owner. The shorter form takes
     * neither.
     */
    void addTextAnnotation(
            int section,
            int type,
            float datumx,
            float datumy,
            RectF rect,
            String text,
            String fontName,
            float fontSize,
            int lineSpacing,
            int align,
            boolean isbold,
            boolean isitalic,
            boolean isStrkethrough,
            boolean isUnderline,
            String nameId,
            String owner);

    /**
     * 修改备注
     */
    void modifyTextAnnotation(
            int section,
            String nameId,
            String owner,
            String text,
            String fontName,
            float fontsize,
            int lineSpacing,
            int align,
            boolean isbold,
            boolean isitalic,
            boolean isStrkethrough,
            boolean isUnderline);

    /**
     * 修改资源位置，用于拖动或改变尺寸，刷新
     */
    void updateBoundary(RectF rect, int section, boolean isBoundary);

    /**
     * 更新书签
     */
    void updateBookMark();

    /**
     * 跳转当前语义批注的所在页面并定位，刷新批注
     */
    void jumpToCurrentSemantic(boolean haveAnimation);

    /**
     * Takes the concrete HashMap and ArrayList types rather than Map and List, so callers must
     * build exactly those classes; clearSemantics is declared further down.
     */
    void setCurrentSemantics(HashMap<Integer, ArrayList<GraphicUnit>> currentPathList);

    /**
     * 跳转当前语义批注的所在页面并定位，刷新批注
     */
    void jumpToCurrentSemantic();

    /**
     * 变换批注
     */
    void transformAnnot(int section, long annotId, Matrix maxtir);

    void initOriginalView();

    /**
     * 设置护眼模式
     */
    void setProtectEye(boolean isProtectEye, int color);

    void initIflytekView();
    void initEbenView();

    /**
     * 获取印章列表
     */
    List<Seal> getSealList(String provider, String userName);

    /**
     * 使用章信息
     */
    SealInfo getSealInfo(String password, String tip, String type);

    /**
     * 使用印章位图
     */

    SealImage getSealImage(String userName, String tip, String provider);

    /**
     * 证书
     */
    List<OesCert> getCertList(String password, String tip);

    /**
     * 文档是否已修改
     */
    boolean isModify();

    /**
     * 跳转到指定页面
     */
    void jumpTo(int sectionIndex, boolean adjustSlider);

    /**
     * item点击再跳动指定位置
     */
    void jumpTo(int sectionIndex, AnimationListener listener);

    /**
     * 设置当前页面是否缓存
     */
    void setThumbnailLoad(boolean thumbnailLoad);

    /**
     * 移动到指定位置
     */
    void moveRelativeTo(float dx, float dy, boolean animation);

    /**
     * 获得签名的个数
     */
    int getSignaturesCount();

    /**
     * 验证签名
     */
    boolean signatureVerifyById(int index);

    /**
     * 验证签名
     */
    boolean signatureVerify(String signTip);

    /**
     * 获取签名信息
     */
    List<OFDSignature> getSignaturesInfo();

    /**
     * 添加图片
     */
    void addPictureUI(int mode, List<Integer> pages, float x, float y, int opacity, RectF clipRect, Bitmap bitmap);

    /**
     * Same as the Bitmap form above, but takes a path String in place of the Bitmap.
     */
    void addPictureUI(int mode, List<Integer> pages, float x, float y, int opacity, RectF clipRect, String path);

    /**
     * 获取书签信息
     */
    List<OFDBookMark> getBookMarks();

    void bookmarkVisible(boolean visible);

    /**
     * 清空本地批注数据
     */
    void clearAnnotationModel();

    /**
     * IPenWrite declares the same void setWriteTouchMode(int) signature, so one body satisfies
     * both; getWriteTouchMode reads the value back.
     */
    void setWriteTouchMode(int modeWriting);

    /**
     * 保存到缓存区
     */
    byte[] saveToBuffer();

    /**
     * 添加资源
     */
    int addResource(String resourcePath);

    /**
     * 是否自动有效
     */
    boolean isAutoValid();

    /**
     * 设置语音回放
     */
    boolean isAutoVoiceLocation();

    /**
     * Overloaded: one form takes a page and an autoClean flag, the other only a boolean.
     */
    void setAutoCleanModeOperateDone(int page, boolean autoClean);

    /**
     * Boolean-only form of setAutoCleanModeOperateDone that, unlike the overload above, names no
     * page.
     */
    void setAutoCleanModeOperateDone(boolean isAuto);

    /**
     * setBoxColor and setTempBoxColor set separate colours, returned by getBoxColor and
     * getTempBoxColor.
     */
    void setBoxColor(int color);

    void setSignName(String signName);

    void setSignFontSize(float fontSize);

    /**
     * Its getter is spelled isSelectTapInMode, not isSelectInMode.
     */
    void setSelectInMode(boolean textSelect);

    /**
     * 获取模式
     */
    int getMode();

    /**
     * 设置单击空白处保存批注
     */
    void setClickEmptySave(boolean isClickEmptySave);

    /**
     * 获取是否开启空白处点击保存批注
     */
    boolean isClickEmptySave();

    /**
     * 设置自动有效
     */
    void setAutoValid(boolean autoValid);

    /**
     * 获取签名字号
     */
    float getSignFontSize();

    /**
     * 设置背景颜色
     */
    void setOfdViewBackgroundColor(int color);

    /**
     * 添加印章图片
     */
    void addSealPictureUI(int mode, List<Integer> pages, float x, float y, Bitmap bitmap, String oesName, String sealId, String password);

    /**
     * 设置用户ID
     */
    void setUserID(String userID);

    /**
     * 返回当前页面索引
     */
    int getCurrentPage();

    boolean isSelectTapInMode();

    /**
     * isEnableEraser and setEnableEraser are also declared in IPenWrite with the same signatures.
     */
    boolean isEnableEraser();

    boolean isSingleLandScapeFill();

    /**
     * Uses the fully qualified android.graphics.PathEffect although PathEffect is imported; both
     * name the same type, which getBoxPathEffect returns.
     */
    void setBoxPathEffect(android.graphics.PathEffect boxPathEffect);

    boolean isFill();

    /**
     * 在文件末尾插入文档
     */
    boolean insertDocument(String path, int index, String pwd);

    void setTempBoxColor(int color);

    /**
     * Sets two values at once: isContentBox returns the flag and getContentBoxPadding the padding.
     */
    void setContentBox(boolean contentBox, float padding);

    void setPenToFinger(boolean penToFinger);

    void setPenModeEnableMove(boolean enable);

    void setLongPressOperateAnno(boolean enabled);

    void setAutoVoiceLocation(boolean autoVoiceLocation);

    void setHideAnnotation(boolean hide);

    void setUserName(String userName);

    void setDoubleTabScale(boolean doubleTabScale);

    void setTextAutoScale(boolean textOnlyAutoScale);

    void setSignType(String signType);

    void setSignTimeFormat(String format);

    void setArrowType(int arrowType);

    void setUnderline(Underline underline);

    void setCurrentAnnotRotate(float pRotation);

    void setConfigurationChanged(boolean configurationChanged);

    void setPaintColor(int type, int color);

    void enabledMultipleFingers(boolean enabledMultipleFingers);


    /**
     * Takes x and y before the section, whereas moveTo takes the page first.
     */
    void setDefalutRealXYPage(float x, float y, int section);

    void setDefaultPen(int penMode);

    void enableLongPress(boolean enableLongPress);

    /**
     * pen is the pen type int, the same role as penType in IPenWrite.setPaintWidth, and
     * getPaintWidth(int) reads the width back.
     */
    void setPaintWidth(int pen, float width);

    void setEnableEraser(boolean openEraser);

    void setProject(String noteProject);

    void setDataTag(String noteTag);

    void enabledScrollResilience(boolean scrollResilience);

    /**
     * The timeout is a long, matching getLongPressTimeout.
     */
    void setLongPressTimeout(long longPressMTime);

    /**
 * 设置只读模式
 *
 * @param readOnlyMode 只读模式
 */
    void setReadOnlyMode(boolean readOnlyMode);

    void setSwipeVertical(boolean swipeVertical);

    /**
     * 设置同步模式
     */
    void setSyncPcClient(boolean syncPcClient);

    /**
     * Returns OutLine entries, kept separate from getBookMarks, which returns OFDBookMark entries.
     */
    List<OutLine> getOutLine();

    /**
     * 另存为
     */
    boolean saveAs(String toFile, String pwd,boolean isEncrypt);

    /**
     * 另存为
     */
    boolean saveAs(String toFile, String pwd);

    /**
     * Read-back for enabledClickAnnot, whose setter name begins with enabled rather than set.
     */
    boolean isEnabledClickAnnot();

    /**
     * The signatureSign overloads differ in two ways. Coordinates are float or String, and the
     * target is a single page int or a list of pages. The first two forms take an algorithm, a
     * user name and a path, and the rest take an angle, a tip and seal arguments.
     */
    boolean signatureSign(float x, float y, List<Integer> targets, String signAlg, String userName, String signPath);

    /**
     * Same arguments as the list form above, except that a single page index int replaces the
     * target list.
     */
    boolean signatureSign(float x, float y, int currentIndex, String signAlg, String userName, String signPath);

    boolean signatureSign(String xPage, String yPage, float angle, String annotTip, int currentIndex, String password, int alg, String sealImage, String description, String creator, String date);

    /**
     * Unlike the other String-coordinate form, this one takes a target list plus signContent,
     * signSize and signDate, where that form takes currentIndex, password, sealImage and date.
     */
    boolean signatureSign(String xPages, String yPages, float angle, String annotTip, List<Integer> targets, String signContent, int signAlg, String signDesc, String signCreat, String signSize, String signDate);

    /**
     * Same argument list as the single-page String-coordinate form, except that x and y are
     * floats.
     */
    boolean signatureSign(float x, float y, float angle, String annotTip, int currentIndex, String password, int alg, String sealImage, String description, String creator, String date);


    List<String> getPurposeAnnots();

    List<String> getOESPlugins();

    void setSingleLandScapeFill(boolean singleLandScapeFill);

    void enabledClickAnnot(boolean enabled);

    /**
     * 跳转到指定坐标
     */
    void moveTo(int page, float datumx, float datumy);

    /**
     * Takes four edge values, and getContentRect returns a RectF.
     */
    void setContentRect(float left, float top, float right, float bottom);

    /**
     * IPenWrite declares the same signature, as it does for getPaintColor, getPaintWidth,
     * getEraserWidth, isPenToFinger and several others here, so a class implementing both gives
     * each of these one body.
     */
    int getDefaultPen();

    /**
     * getStandardMetadata, getCustomMetadata and getAllMetadata return Map<String, Object>, so a
     * caller must cast each value to its real type.
     */
    Map<String, Object> getStandardMetadata();

    Map<String, Object> getCustomMetadata();

    List<GraphicUnit> getAVIActions(int page);

    /**
     * Takes two floats and returns a float array whose length this declaration does not fix.
     */
    float[] getDocXYPage(float x, float y);

    List<OFDText> getDocumentTextInfo(int page, RectF rect, int type);

    /**
     * handWriteDone and eraserDone each come in two forms, one taking isClose and one taking no
     * argument, and every form returns a list of OFDAnnotation.
     */
    List<OFDAnnotation> handWriteDone(boolean isClose);

    List<OFDAnnotation> eraserDone(boolean isClose);

    Matrix getMatrix(int index);

    Map<String, Object> getAllMetadata();

    /**
     * 获取原始信息
     */
    String getOriginalInfo();

    /**
     * Takes the scrollbar View with an isCycle flag; closeScrollBar and hideScrollBarDelayed are
     * declared further down.
     */
    void setScrollBar(View scrollbar, boolean isCycle);

    float getEraserWidth();

    float[] getDashPattern();

    PathEffect getBoxPathEffect();

    boolean isSwipeVertical();

    /**
     * Two overloads, one taking only the page and the other also a scale, and both return a float
     * array.
     */
    float[] getPageWH(int page);

    float[] getPageWH(int page, float scale);

    int getWriteTouchMode();

    /**
     * getMaxZoom and getMinZoom return floats; Constants.Pinch separately holds 1 and 7 as pinch
     * bounds.
     */
    float getMaxZoom();

    float getMinZoom();

    /**
     * The parameter is named section here but penType in IPenWrite.getPaintColor; the signature is
     * the same, so both resolve to one method.
     */
    int getPaintColor(int section);

    float getPaintWidth(int pen);

    boolean isContentBox();

    int getBoxColor();

    float getContentBoxPadding();

    RectF getContentRect();

    /**
     * Returns OperationAnnotation items rather than OFDAnnotation.
     */
    List<OperationAnnotation> getModifyQueue();

    void setAdminMode(boolean adminMode);

    /**
     * 水印图片
     */
    void setThirdPartWalterMark(final Bitmap pBitmap);

    boolean isAdminMode();

    /**
     * Text overload of setThirdPartWalterMark, taking text, colour, size, padding and degree
     * instead of a Bitmap.
     */
    void setThirdPartWalterMark(String text, int color, float textSize, float padding, float degree);

    /**
     * 添加水印
     */
    void addWaterMark(String tip, String fontName, int fSize, int fColor, float gx, float gy, String content, List<Integer> targets);

    void showLicenseInfo(boolean showLicenseInfo);

    /**
     * Sits alongside undo, redo, isUndoEmpty and isRedoEmpty, while isUndoPenEmpty and
     * isRedoPenEmpty are separate Pen-named queries.
     */
    void undoAll();

    boolean isPenNoSave();

    void resetRecovery();

    /**
     * addWaterMark has four overloads. The float forms take coordinates and a seal image path,
     * the String forms a tip, a font name, a size, a colour and the content. Each takes either
     * float gx and gy, or isEven, int gy, isFillEnd and departTwo. The two families differ in
     * arity, so no call between them is ambiguous.
     */
    void addWaterMark(float x, float y, int currentIndex, int count, float gx, float gy, String sealImagePath, List<Integer> targets);

    /**
     * Also declared in IPenWrite with the same signature, together with setReadOnlyMode above.
     */
    boolean isReadOnlyMode();

    /**
     * setAnnotViewVisible and isAnnotViewVisible both take an int annotPage, so visibility is set
     * and read per that index.
     */
    void setAnnotViewVisible(int annotPage, boolean visible);

    void setWaterMarkView(View waterMarkTextView, OnWaterViewChangeListener onWaterViewChangeListener);

    /**
     * setAnnotFill and setAnnotColor address an annotation by section and long id, while the
     * setters below take an AnnotationModel.
     */
    void setAnnotFill(int section, long annotId, boolean isFill);

    void setAnnotColor(int section, long annotId, int color);

    void setAnnotLineWidth(AnnotationModel annotationData, float lineWidth);

    void setAnnotLineDashPath(AnnotationModel annotationData, float[] dash);

    void setAnnotArrowType(AnnotationModel annotationData, int arrowType);

    void setAnnotPic(AnnotationModel annotationData, String mWaterMarkPath);

    void setDefaultPage(int page);

    float toCurrentScale(float size);

    void showEbenPenIconOnTaskBar(boolean show);

    int getSearchNormalColor();

    int getSearchSelectColor();

    void onPause();

    void onResume();

    RectF getVisibleRectfOfdView();

    float getPageRadio(int page);

    boolean isScrolling();

    void setEnabledMagnifier(boolean enabled);

    void clearSemantics();

    boolean isAnnotViewVisible(int annotPage);

    boolean isTextAutoScale();

    /**
     * Pairs with setSoftPen below, and setSoftPen(boolean) is also declared in IPenWrite.
     */
    boolean isSoftPen();

    void setSoftPen(boolean softPen);

    boolean isFingerWriteTouch();

    boolean isRedoPenEmpty();

    boolean isPenWriteTouch();

    boolean isPenToFinger();

    boolean isRedoEmpty();

    boolean isProtectEye();

    boolean isThumbnailLoad();

    int getDivider();

    void clearPath();

    /**
     * isOpenText, isOpenTextView, isOpenReviseView and isOpenRevise are four separate queries,
     * while openText, openRevise and the slide methods further down take an AnimationListener.
     */
    boolean isOpenText();

    boolean isOpenTextView();

    boolean isOpenReviseView();

    boolean isOpenRevise();

    /**
     * Pairs with getMode above.
     */
    void setMode(int mode);

    /**
     * A4显示模式
     */
    void A4Mode();

    /**
     * Two-argument overload of addAnnotation(int, OFDAnnotation, boolean) with no refresh flag;
     * both return a long.
     */
    long addAnnotation(int section, OFDAnnotation annotation);

    /**
     * addBookMark, modifyBookMark and removeBookMark return booleans, and modify and remove find
     * the bookmark by its title String.
     */
    boolean addBookMark(int page, String title);

    void addWaterMark(float x, float y, int currentIndex, int count, boolean isEven, int gy, boolean isFillEnd, int departTwo, String sealImagePath, List<Integer> targets);

    void addWaterMark(String tip, String fontName, int fSize, int fColor, boolean isEven, int gy, boolean isFillEnd, int departTwo, String content, List<Integer> targets);

    /**
     * 应用签名
     */
    boolean applySign(int currentIndex, long annotId, String signAlg, String userName, String signPath);

    void clearRecoveryPenPath();

    void closeScrollBar();

    /**
     * deleteDocPage takes one page and deleteDocPages a list, and both return a boolean.
     */
    boolean deleteDocPage(int page);

    boolean deleteDocPages(List<Integer> pages);

    boolean disappearAnnotationOperation();

    void enableDoubleTap(boolean enable);

    void enabledClickWaterMark(boolean enabled);

    void enabledScale(boolean enabled);

    void equalHeightMode();

    void equalWidthMode();

    List<OFDAnnotation> eraserDone();

    /**
     * The index parameter is a String, although getAttachmentCount returns an int.
     */
    boolean exportAttachment(String outPath, String index);

    /**
     * 导出图片
     */
    boolean exportPictuare(String path, String forceFormat, String forcePwd, String targetPwd, boolean deleteCache, int firstPage, int lastPage, int quality, int qualityRatio);

    int getArrowType();

    int getAttachmentCount();

    List<Attachment> getAttachmentInfo(String pwd);

    String getDataTag();

    long getLongPressTimeout();

    int getPageIndexByPageID(int pageId);

    /**
     * Also declared in IPenWrite, returning List<OneStroke> in both.
     */
    List<OneStroke> getPenPaths();

    String getProject();

    String getSignName();

    String getSignType();

    int getTempBoxColor();

    Underline getUnderline();

    String getUserID();

    String getUserName();

    float getZoom();

    List<OFDAnnotation> handWriteDone();

    void hideScrollBarDelayed();

    boolean isDoubleTabScale();

    boolean isEnabledClickWaterMark();

    boolean isEnabledLongPress();

    boolean isEnabledScrollResilience();

    boolean isHideAnnotation();

    boolean isLongPressOperateAnno();

    boolean isPenModeEnableMove();

    /**
     * Three isSignStamp overloads identify the annotation by section plus id, by OFDAnnotation, or
     * by AnnotationModel.
     */
    boolean isSignStamp(int section, long annotId);

    boolean isSignStamp(OFDAnnotation annotation);

    boolean isSignStamp(AnnotationModel annotationModel);

    boolean isSyncPcClient();

    boolean isUndoEmpty();

    boolean isUndoPenEmpty();

    /**
     * 查看修订备注
     */
    void lookReviseRemark(int section, long annotId);

    /**
     * Two-argument modifyAnnotation, without the refresh flag of the three-argument form.
     */
    boolean modifyAnnotation(int section, OFDAnnotation anno);

    boolean modifyBookMark(String oldTitle, String newTitle);

    /**
     * openRevise and openText take an open flag and an AnimationListener, and the slide methods
     * below come with and without that flag.
     */
    void openRevise(boolean open, AnimationListener listener);

    void openText(boolean open, AnimationListener listener);

    void redo();

    boolean removeBookMark(String title);

    /**
     * save takes no arguments; the saveAs overloads take a target file and a password, one also an
     * isEncrypt flag, and saveToBuffer returns a byte array.
     */
    boolean save();

    void selectOFDAnnotation(OFDAnnotation annotation);

    boolean setAnnotationVisible(int section, long annotId, boolean visible);

    /**
     * Pairs with getDashPattern, and both use float[].
     */
    void setDashPattern(float[] dashPattern);

    void setEraserWidth(float eraserWidth);

    void setFill(boolean fill);

    void setMinZoom(float minZoom);

    void slideReviseView(AnimationListener listener);

    void slideReviseView(boolean open, AnimationListener listener);

    void slideTextView(AnimationListener listener);

    void slideTextView(boolean open, AnimationListener listener);

    /**
     * undo and redo are void, so the empty state of their stacks is queried through isUndoEmpty
     * and isRedoEmpty.
     */
    void undo();

    void zoomTo(float zoom);
}
